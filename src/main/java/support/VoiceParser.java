package support;

/**
 * The parse of the voice command in progress; reset after each command.
 */
public class VoiceParser {
    private static final VoiceParser instance = new VoiceParser();
    public String text;

    public static VoiceParser getInstance() {
        return instance;
    }

    public void reset() {
        text = null;
    }
}
