package com.belviza.spider;

/**
 * A video site's resolver: the play address from the site's ids (args), or null.
 */
public interface IVideoSpider {

    String parse(String[] args);
}
