/*
 * Parsing yields null for any arguments, producing no play URL.
 */
package com.belviza.spider.impl.lovev;

import com.belviza.spider.IVideoSpider;

public class LovevSpider implements IVideoSpider {

    @Override
    public String parse(String[] args) {
        return null;
    }
}
