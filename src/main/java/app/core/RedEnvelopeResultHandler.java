/*
 * Adapts a generic success/error callback into red-envelope events. Both paths go through
 * handleResult, which turns the payload into onReceivePrepared or onReceiveResult.
 */
package app.core;

import com.ralredor.tvcore.redenve.entity.ReceiveRedEnveInfo;

public final class RedEnvelopeResultHandler implements ResultCallback2 {

    public final MarkerInterface2 callback;

    public RedEnvelopeResultHandler(MarkerInterface2 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        handleResult(null);
    }

    @Override
    public void onSuccess(Object data) {
        handleResult(data);
    }

    /**
     * Each branch casts the callback to RedEnvelopeCallback, so it must implement that type.
     * Errors, null and unknown payloads all report -1.
     */
    public final void handleResult(Object data) {
        if (data != null && data instanceof ReceiveRedEnveInfo && callback != null) {
            ReceiveRedEnveInfo info = (ReceiveRedEnveInfo) data;
            ((RedEnvelopeCallback) callback).onReceivePrepared(info);
        } else if (data != null && data instanceof Integer && callback != null) {
            // An Integer payload is unboxed and passed on unchanged as the result code.
            int code = (int) data;
            ((RedEnvelopeCallback) callback).onReceiveResult(code, "");
        } else if (null != callback) {
            ((RedEnvelopeCallback) callback).onReceiveResult(-1, "");
        }
    }

}
