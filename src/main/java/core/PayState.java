package core;

/**
 * Whether a payment is under way.
 */
public class PayState {
    private static final PayState instance = new PayState();

    public static PayState getInstance() {
        return instance;
    }

    public boolean isPaying() {
        return MemberManager.isPaying && !MemberManager.isPayFinished;
    }
}
