package support;

/**
 * The tip of the voice command in progress; reset after each command.
 */
public class VoiceTipManager {
    private static final VoiceTipManager instance = new VoiceTipManager();
    public String tip;

    public static VoiceTipManager getInstance() {
        return instance;
    }

    public void reset() {
        tip = null;
    }
}
