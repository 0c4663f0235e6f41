package com.ralredor.tvcore.epg.model;

import java.util.List;

/**
 * The third-party channels answer: the channels to place into the categories.
 */
public class ResponsePPtvChannel extends BaseJson {
    public List<PPtvChannel> data;

    public List<PPtvChannel> getData() {
        return data;
    }
}
