package com.ralredor.tvcore.service.hot.model;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * The hot programme tips answer.
 */
public class ResponseHotInfo extends BaseJson {
    public List<HotInfo> data;

    public List<HotInfo> getData() {
        return data;
    }
}
