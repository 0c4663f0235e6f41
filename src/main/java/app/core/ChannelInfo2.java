/*
 * Plain data holder with a position, a url, a name and a logo url.
 */
package app.core;

public class ChannelInfo2 {
    public int position;

    public String url;

    public String name;

    public String logoUrl;
}
