/*
 * A named task that removes one stream's entry, by key, from the owning connection's pending push
 * requests.
 */
package app.core;

public class RemoveListenerTask extends NamedRunnable {
  public final PushConnection owner;
  public final int key;
  public final StreamErrorCode callback;

  public RemoveListenerTask(PushConnection owner, String format, Object[] args, int key, StreamErrorCode callback) {
    super(format, args);
    this.owner = owner;
    this.key = key;
    this.callback = callback;
  }

  // Drops the pending push request of this stream.
  @Override public void runTask() {
    // Holding the owner's lock keeps the removal from interleaving with other code synchronized on
    // the same connection.
    synchronized (owner) {
      owner.pushRequests.remove(key);
    }
  }

}
