package common;

/**
 * The exit dialog that recommends channel groups.
 */
public class ExitRecommendDialog extends ExitDialog {
}
