package com.ralrebex.localserver.data;

/**
 * Callback for the sockets of an AppData.
 */
public interface AppSocketCallback {
}
