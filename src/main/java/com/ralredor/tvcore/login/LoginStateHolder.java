package com.ralredor.tvcore.login;

/**
 * What the user chose to watch before a login asked for: played once the login refreshes the
 * channels.
 */
public class LoginStateHolder {
    private static Object pendingJump;

    public static Object getPendingJump() {
        return pendingJump;
    }
}
