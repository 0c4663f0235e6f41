/*
 * Turns a flow-completion callback into a message on the host's handler, with what 1 and the
 * activity as its object, so the handler's thread decides what follows.
 */
package app.core;

import android.os.Message;

import androidx.fragment.app.FragmentActivity;

public class ActivityMessenger implements AdFlowHelper.FlowCallback {
  public final AdFlowHelper     host;
  public final FragmentActivity activity;

  public ActivityMessenger(AdFlowHelper host, FragmentActivity activity) {
    this.host = host;
    this.activity = activity;
  }

  public void onComplete() {
    Message obtain = host.handler.obtainMessage();
    obtain.obj = activity;
    obtain.what = 1;
    host.handler.sendMessage(obtain);
  }
}
