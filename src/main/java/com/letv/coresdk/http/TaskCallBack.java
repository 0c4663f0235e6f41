package com.letv.coresdk.http;

/**
 * Result of a LetvHttpRequest, on the main thread: code CODE_OK with the parsed data, or an error
 * code with its message and no data.
 */
public interface TaskCallBack {

    int CODE_OK = 0;
    int CODE_NETWORK_ERROR = 1;
    int CODE_SERVER_ERROR = 2;
    int CODE_DATA_ERROR = 3;

    void callback(int code, String msg, Object data);
}
