package app.core;

import com.ralredor.tvcore.redenve.entity.ReceiveRedEnveInfo;

/**
 * Told how a red envelope claim ended: the claimed envelope, or the server's result code.
 */
public interface ReceiveResultListener {

    void onReceivePrepared(ReceiveRedEnveInfo info);

    void onReceiveResult(int code, String message);
}
