package app.core;

/**
 * The trial (试看) time of a VIP channel that a user without the privilege may still watch.
 * Trial minutes come with the pay service, a plain stand-in here that grants none.
 */
public class TrialManager {
    public static final TrialManager instance = new TrialManager();
    /**
     * Trial time left, in seconds.
     */
    public int trialSeconds;

    public int remainingTime() {
        return trialSeconds;
    }
}
