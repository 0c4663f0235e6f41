package com.ralredor.tvcore.hot.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * The hot list answer: the ranked channels.
 */
public class HotInfoResponse extends BaseJson {
    public List<HotChannel> data;

    public List<HotChannel> getData() {
        return data;
    }
}
