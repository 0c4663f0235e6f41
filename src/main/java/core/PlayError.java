package core;

/**
 * Why a member-state request failed: its code and message.
 */
public class PlayError {
    public int code;
    public String message;

    public PlayError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
