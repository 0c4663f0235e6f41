package com.ralredor.tvcore.net.json;

import com.ralredor.tvcore.epg.model.BaseJson;

/**
 * A server answer whose payload, data, is itself JSON text, parsed by the caller.
 */
public class DataResponseJson extends BaseJson {

    public String data;

    public String getData() {
        return data;
    }
}
