/*
 * Holds the result status of an update, with a message that starts out null.
 */
package app.core;

public class UpdateState {
    public String message;
    public Status status;

    public UpdateState(Status status) {
        this.status = status;
    }

    public enum Status {
        None, Success, DownloadFailed, ExtractFailed, CheckFailed, UnKnownError
    }
}
