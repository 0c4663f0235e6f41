/*
 * Delivers the finished result of one request group to everyone who asked for it, then forgets
 * that group. On run it looks up the group under key in the owner's requests map. Each item with a
 * listener gets either the shared response or the group's error info, and then onComplete.
 */
package app.core;

public class CallbackDispatchTask implements Runnable {
    public final RequestManager2 owner;
    public final String key;

    public CallbackDispatchTask(RequestManager2 owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        RequestManager2.RequestGroup requestGroup = this.owner.requests.get(key);
        if (requestGroup != null) {
            for (RequestManager2.RequestItem requestItem : requestGroup.items) {
                // Items without a listener are skipped entirely, so they get neither data nor
                // onComplete.
                if (requestItem.listener == null) continue;
                // A null error marks success; every listening item receives the same response
                // object as its data before onResponse is called with false.
                if (requestGroup.error == null) {
                    requestItem.data = requestGroup.response;
                    requestItem.listener.onResponse(requestItem, false);
                } else {
                    requestItem.listener.onError(requestGroup.errorInfo);
                }
                requestItem.listener.onComplete();
            }
        }
        // Removal also runs when no group was found, so a repeated run for the same key does
        // nothing.
        this.owner.requests.remove(key);
    }
}
