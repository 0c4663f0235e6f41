package support;

/**
 * The recognition of the voice command in progress; reset after each command.
 */
public class VoiceRecognizer {
    private static final VoiceRecognizer instance = new VoiceRecognizer();
    public boolean listening;

    public static VoiceRecognizer getInstance() {
        return instance;
    }

    public void reset() {
        listening = false;
    }
}
