package support;

/**
 * The feedback of the voice command in progress; reset after each command.
 */
public class VoiceFeedbackManager {
    private static final VoiceFeedbackManager instance = new VoiceFeedbackManager();
    public String feedback;

    public static VoiceFeedbackManager getInstance() {
        return instance;
    }

    public void reset() {
        feedback = null;
    }
}
