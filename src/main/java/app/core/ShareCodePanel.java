/*
 * Controls the share-code entry panel: a ShareCodeView whose cells hold the code, an on-screen
 * NumberKeyBoard and a search button. The constructor finds these views under rootView and
 * attaches helper listeners, each given this panel so it can reach the shared fields.
 * requestShareCode raises the searching flag and queues a GET carrying the code, whose reply is
 * parsed as a protobuf ChannelShareCodeResponse and handed to ShareCodeResponseCallback.
 * onCodeNoMatch lowers the flag, logs a no-match event and shows an error toast, while reset
 * empties the cells and makes the keyboard unfocusable.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralredor.tvcore.ui.widget.ShareCodeView;
import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;
import com.ralredor.tvlive2.entity.proto.ChannelShare;
import com.belviza.tvlive2.R;
import com.google.protobuf.Parser;

import okhttp3.Request;

public class ShareCodePanel {
    public Context context;
    public Button searchButton;
    public NumberKeyBoard keyboard;
    public View rootView;
    public CustomChannelListener listener;
    public ShareCodeView codeView;
    /**
     * Raised by requestShareCode and lowered by onCodeNoMatch.
     */
    public boolean searching = false;

    public interface CustomChannelListener {
        void onChange();
    }

    /**
     * Told when the focus leaves the panel to the left (the keyboard's left column or the search
     * button).
     */
    public LeftEdgeListener leftEdgeListener;

    public interface LeftEdgeListener {
        void onLeftEdge();
    }

    public ShareCodePanel(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        LinearLayout layout = rootView.findViewById(R.id.linear_share_add_content);
        this.codeView = this.rootView.findViewById(R.id.scv_share_code);
        this.searchButton = this.rootView.findViewById(R.id.btn_search_share_code);
        this.keyboard = this.rootView.findViewById(R.id.nkb_share_code);
        // The keyboard starts with selection -1, the same value reset restores.
        this.keyboard.setSelection(-1);
        this.keyboard.setOnFocusChangeListener(new FocusResetListener(this));
        this.searchButton.setOnClickListener(new ShareSearchClickListener(this));
        this.keyboard.setOnKeyboardItemClick(new ShareCodeKeyHandler(this));
        this.keyboard.setDiscardFocus(new NumberKeyBoardListener(this));
        this.searchButton.setOnKeyListener(new GridKeyListener(this));
        this.codeView.setTextOperationListener(new ShareCodeListener(this));
    }

    public static void requestShareCode(ShareCodePanel panel, String shareCode) {
        panel.searching = true;
        Request.Builder requestBuilder = new Request.Builder();
        // Example: code 123456 is sent as the resolved endpoint URL followed by ?code=123456.
        requestBuilder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CUSTOM_SHARED) + "?code=" + shareCode);
        requestBuilder.get();
        Request request = requestBuilder.build();
        Parser<ChannelShare.ChannelShareCodeResponse> parser = ChannelShare.ChannelShareCodeResponse.parser();
        ShareCodeResponseCallback callback = new ShareCodeResponseCallback(panel, shareCode);
        // The converter parses the response body before the callback sees it, and the callback
        // also keeps the submitted code.
        NetLogUtils.enqueue(request, new ProtoResponseConverter(parser), callback);
    }

    public void reset() {
        int i = 0;
        while (true) {
            ShareCodeView shareCodeView = this.codeView;
            // The loop covers every cell of the code view, giving each empty text.
            if (i >= shareCodeView.codeViews.length) {
                break;
            }
            shareCodeView.codeViews[i].setText("");
            i++;
        }
        // The keyboard stays unfocusable until setInputEnabled(true) is called again.
        setInputEnabled(false);
        this.keyboard.setSelection(-1);
        // The posted repeat runs on a later message-loop turn, so a selection changed by work
        // already queued on the view is cleared as well.
        this.keyboard.post(new Runnable() {
            @Override
            public void run() {
                ShareCodePanel.this.keyboard.setSelection(-1);
            }
        });
    }

    public final void setInputEnabled(boolean enabled) {
        // Both flags change together so focus is allowed or refused in touch mode as well as in
        // key navigation.
        this.keyboard.setFocusable(enabled);
        this.keyboard.setFocusableInTouchMode(enabled);
    }

    public static void onCodeNoMatch(ShareCodePanel panel) {
        // Lowering the flag first means the panel no longer reports a lookup in flight when the
        // toast appears.
        panel.searching = false;
        UserDefinedUtils.trackEventWithValue(panel.context, CustomChannelAction.ACTION_SUBMIT_SHARE_CODE_NO_MATCH.actionName, "2");
        ToastUtils.showToast(panel.context, R.string.share_code_error_tio);
    }
}
