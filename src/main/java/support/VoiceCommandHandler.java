package support;

/**
 * The voice command in progress; reset after each command.
 */
public class VoiceCommandHandler {
    private static final VoiceCommandHandler instance = new VoiceCommandHandler();
    public String command;

    public static VoiceCommandHandler getInstance() {
        return instance;
    }

    public void reset() {
        command = null;
    }
}
