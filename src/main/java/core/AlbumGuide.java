package core;

/**
 * The guide of the photo albums, shown once.
 */
public class AlbumGuide {
    private static final AlbumGuide instance = new AlbumGuide();
    public boolean showing;

    public static AlbumGuide getInstance() {
        return instance;
    }

    public void dismiss() {
        showing = false;
    }
}
