package app.core;

/**
 * The state of a pay order: "success" once paid.
 */
public class PayResult {
    public String status;
}
