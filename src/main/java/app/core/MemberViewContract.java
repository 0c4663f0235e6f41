package app.core;

/**
 * The member center panel as its fragment shows it (MemberCenterView).
 */
public interface MemberViewContract {
}
