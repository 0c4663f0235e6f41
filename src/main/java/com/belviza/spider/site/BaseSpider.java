package com.belviza.spider.site;

import android.content.Context;

/**
 * A site's resolver of the spider set: the play address of a channel on that site.
 */
public abstract class BaseSpider {

    public abstract String resolve(Context context, String id);
}
