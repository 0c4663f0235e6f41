package app.core;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;

import java.util.List;

/**
 * Receives one page of the album list (type is the one the caller asked for), or the failure.
 */
public interface AlbumListener {
    void onAlbumsLoaded(List<AlbumEntity> albums, int page, String type);

    void onAlbumsFailed();
}
