/*
 * On failure, clears the QR image when a holder was given, then passes the code and message to the
 * pay manager's listener if one is set.
 */
package app.core;

/**
 * 获取二维码回调
 */
public class QrCodeCallback implements JsonRequest.Listener {

  public final QrHolder  qrView;
  public final PayManager  manager;
  public final String    orderId;
  public final int       payType;

  public QrCodeCallback(PayManager manager, String orderId, int payType, QrHolder qrView) {
    this.manager = manager;
    this.orderId = orderId;
    this.payType = payType;
    this.qrView = qrView;
  }

  @Override public final void onFailure(int code, String msg) {
    if (qrView != null) {
      qrView.getQrImageView().setImageBitmap(null);
    }
    if (manager.listener != null) {
      manager.listener.onQrFail(code, msg);
    }
  }
}
