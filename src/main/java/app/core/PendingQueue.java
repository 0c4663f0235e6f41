/*
 * Holds two linked lists, ChannelConfig entries and string keys, both created empty and never
 * reassigned.
 */
package app.core;

import java.util.LinkedList;

public class PendingQueue {
    public final LinkedList<ChannelConfig> pending = new LinkedList<>();
    public final LinkedList<String> keys = new LinkedList<>();
}
