package com.ralredor.tvcore.discovery.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * One page of the album list, with the count of all items.
 */
public class AlbumResponseEntity extends BaseJson {
    public int totalCount;
    public List<AlbumEntity> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<AlbumEntity> getData() {
        return data;
    }

    public void setData(List<AlbumEntity> data) {
        this.data = data;
    }
}
