package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * The offline programmes answer: programmes that take a channel off air for a time.
 */
public class OfflineResponse extends BaseJson {
    public List<OfflineProgram> data;

    public List<OfflineProgram> getData() {
        return data;
    }
}
