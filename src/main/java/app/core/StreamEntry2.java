package app.core;

/**
 * One source of a user-defined channel: its URL and the bits of where it came from (1 a local
 * file, 2 a share code, ...).
 */
public class StreamEntry2 {

    public String url;

    public int type;
}
