package core;

/**
 * The programme another page asked the live screen to play (a broadcast names only the kind).
 */
public class ProgramPlayCache {
    public static Object playObject;

    public static Object getPlayObject() {
        return playObject;
    }
}
