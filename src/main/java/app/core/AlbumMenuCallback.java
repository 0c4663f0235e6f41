package app.core;

/**
 * The menu that holds an album view: the view asks it to hide.
 */
public interface AlbumMenuCallback {
    void hideMenu();
}
