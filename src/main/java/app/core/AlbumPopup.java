package app.core;

/**
 * The popup that shows the album views over the live screen.
 */
public interface AlbumPopup {
    void dismiss();
}
