package core;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's photo and video albums played on the album channel.
 */
public class AlbumManager {
    private static final AlbumManager instance = new AlbumManager();
    public static AlbumEntity currentAlbum;
    public final List<AlbumEntity> albums = new ArrayList<>();
    public boolean listLoaded;
    public boolean playing;
    public String from = "";

    public static AlbumManager getInstance() {
        return instance;
    }

    public static AlbumEntity getCurrentAlbum() {
        return currentAlbum;
    }

    /**
     * Albums are on when the user has any.
     */
    public static boolean isEnabled() {
        return !instance.albums.isEmpty();
    }

    public List<AlbumEntity> getAlbumList() {
        return albums;
    }

    public List<AlbumEntity> getVideoAlbums() {
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity album : albums) {
            if (album.isVideo()) {
                list.add(album);
            }
        }
        return list;
    }

    public List<AlbumEntity> getPictureAlbums() {
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity album : albums) {
            if (!album.isVideo()) {
                list.add(album);
            }
        }
        return list;
    }

    public AlbumEntity getNext(AlbumEntity album) {
        int index = albums.indexOf(album);
        return index >= 0 && index + 1 < albums.size() ? albums.get(index + 1) : null;
    }

    public AlbumEntity getPrevious(AlbumEntity album) {
        int index = albums.indexOf(album);
        return index > 0 ? albums.get(index - 1) : null;
    }

    public boolean isListLoaded() {
        return listLoaded;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Up and Down switch albums when there is more than one.
     */
    public boolean isSwitchable() {
        return albums.size() > 1;
    }

    public void playFrom(String from) {
        this.from = from;
    }

    public void stopAlbum() {
        playing = false;
    }
}
