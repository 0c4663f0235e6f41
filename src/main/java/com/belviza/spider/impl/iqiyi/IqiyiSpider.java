/*
 * Parsing yields null for any arguments, so no play URL results.
 */
package com.belviza.spider.impl.iqiyi;

import com.belviza.spider.IVideoSpider;

public class IqiyiSpider implements IVideoSpider {
    @Override
    public String parse(String[] args) {
        return null;
    }
}
