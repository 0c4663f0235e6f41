package app.core;

/**
 * The payment a pay view is showing.
 */
public class PayInfo {
}
