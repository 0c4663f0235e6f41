package app.core;

/**
 * The member menu's background pictures from the server's tv_bg_config document; requested once
 * a process.
 */
public class BgConfigManager {
    public static final BgConfigManager instance = new BgConfigManager();
    /** Set when the request is sent, so the menu never asks twice. */
    public boolean requested;
    /** The 2:1 background the menu shows. */
    public String backgroundUrl;
    /** The 3:1 background. */
    public String productBg31;

    /**
     * Told when the background config has arrived or failed.
     */
    public interface BgConfigListener {
    }
}
