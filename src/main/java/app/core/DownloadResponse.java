package app.core;

/**
 * The failure a download ends with, handed to its listeners: the error code and its message.
 */
public class DownloadResponse {

    public final int errorCode;
    public final String errorMsg;

    public DownloadResponse(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
