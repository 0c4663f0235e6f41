/*
 * Drives a share-code entry screen made of a code display, a numeric keyboard and a search button.
 * The constructor finds these views and attaches listener classes that each receive this
 * controller, so they share its state. submitShareCode marks a submission as in progress and sends
 * a GET request for the code. The response is parsed as a protobuf ChannelShareCodeResponse and
 * passed to ShareRequestCallback. handleNoMatch ends the submission, records an event and shows an
 * error toast.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.ui.widget.ShareCodeView;
import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;
import com.ralredor.tvlive2.entity.proto.ChannelShare;
import com.belviza.tvlive2.R;

/**
 * 分享码输入相关控制器
 */
public class ShareCodeController {

    public Context context;
    public View rootView;
    public ShareCodeView codeView;
    public NumberKeyBoard keyboard;
    public Button searchButton;
    public ShareCodeListener listener;
    /**
     * Set true by submitShareCode and false by handleNoMatch; it is the only state the static
     * helpers change.
     */
    public boolean submitting = false;

    public ShareCodeController(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.linear_share_add_content);
        codeView = (ShareCodeView) rootView.findViewById(R.id.scv_share_code);
        searchButton = (Button) rootView.findViewById(R.id.btn_search_share_code);
        keyboard = (NumberKeyBoard) rootView.findViewById(R.id.nkb_share_code);
        keyboard.setSelection(-1);

        keyboard.setOnFocusChangeListener(new app.core.FocusResetListener(this));
        searchButton.setOnClickListener(new app.core.ShareCodeClickListener(this));
        keyboard.setOnKeyboardItemClick(new app.core.KeyboardItemListener(this));
        keyboard.setDiscardFocus(new app.core.NumberKeyBoardListener(this));
        searchButton.setOnKeyListener(new app.core.GridKeyListener(this));
        codeView.setTextOperationListener(new app.core.ShareCodeTextListener(this));
    }

    public static void submitShareCode(ShareCodeController controller, final String shareCode) {
        controller.submitting = true;

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        // The code is appended as typed, so 123456 gives the endpoint URL followed by
        // ?code=123456.
        builder.setUrl(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CUSTOM_SHARED)
                + "?code=" + shareCode);
        builder.get();

        ApiClient2.dispatcher.send(builder.build(),
                new ProtoResponseParser(ChannelShare.ChannelShareCodeResponse.parser()),
                new ShareRequestCallback(controller, shareCode));
    }

    public static void handleNoMatch(ShareCodeController controller) {
        controller.submitting = false;
        StringUtils.trackEvent(controller.context, "submit_share_code_no_match", "2");
        ToastUtils.showToast(controller.context, R.string.share_code_error_tio);
    }

    /**
     * Sets both focus flags so the keyboard behaves the same with a remote and in touch mode.
     */
    public final void setKeyboardFocusable(boolean focusable) {
        keyboard.setFocusable(focusable);
        keyboard.setFocusableInTouchMode(focusable);
    }

    //清除上次查询的结果
    public void clearInput() {
        for (int i = 0; i < codeView.codeViews.length; i++) {
            codeView.codeViews[i].setText("");
        }
        setKeyboardFocusable(false);
        keyboard.setSelection(-1);
        // Selection is reset again after work already queued on the view's thread, such as effects
        // of the focus change just made.
        keyboard.post(new Runnable() {
            @Override
            public void run() {
                keyboard.setSelection(-1);
            }
        });
    }

    public interface ShareCodeListener {
        void onAction();
    }
}
