package app.core;

/**
 * The mobile login: the user prefs it stores tickets in, the poller it polls the server with, and
 * the rule (ticket, source, params) of the QR code last shown.
 */
public class MobileLogin {
    public UserPrefs prefs;
    public Poller poller;
    public AdRule rule;
}
