/*
 * Turns number keyboard presses into edits of a share-code panel's code view and submits the code.
 * Keys 0 to 8 enter digits 1 to 9 and key 10 enters 0. Key 9 deletes unless the code is empty. Key
 * 11 validates and submits, and other keys pass an empty string.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;
import com.belviza.tvlive2.R;

public class ShareCodeKeyHandler implements NumberKeyBoard.KeyboardItemClickListener {
    public final ShareCodePanel host;

    public ShareCodeKeyHandler(ShareCodePanel panel) {
        this.host = panel;
    }

    @Override
    public void onKeyPress(int key) {
        String val = "";
        switch (key) {
            case 0:
                val = "1";
                break;
            case 1:
                val = "2";
                break;
            case 2:
                val = "3";
                break;
            case 3:
                val = "4";
                break;
            case 4:
                val = "5";
                break;
            case 5:
                val = "6";
                break;
            case 6:
                val = "7";
                break;
            case 7:
                val = "8";
                break;
            case 8:
                val = "9";
                break;
            case 9:
                // An empty code ignores delete entirely; otherwise the previous character is
                // removed and the shared call at the end then receives an empty string.
                if (TextUtils.isEmpty(this.host.codeView.getCode())) {
                    return;
                }
                this.host.codeView.setPreTextView();
                break;
            case 10:
                val = "0";
                break;
            case 11:
                UserDefinedUtils.trackEventWithValue(this.host.context, CustomChannelAction.ACTION_SUBMIT_SHARE_CODE.actionName, "2");
                String code = this.host.codeView.getCode();
                // Codes shorter than six characters are rejected with a tracked format error and a
                // toast. For example "12345" fails and "123456" passes; after the break, the
                // shared call gets an empty string.
                if (TextUtils.isEmpty(code) || code.length() < 6) {
                    UserDefinedUtils.trackEventWithValue(this.host.context, CustomChannelAction.ACTION_SUBMIT_SHARE_CODE_FORMAT_ERROR.actionName, "2");
                    ToastUtils.showToast(this.host.context, R.string.share_code_format_error_tip);
                    break;
                } else {
                    // A request starts only when no search is running and the manager holds no
                    // file info yet. Either way the method returns without touching the code view.
                    if (!this.host.searching) {
                        CustomChannelManager compositeSource = CustomChannelManager.getInstance(this.host.context);
                        ShareCodeFileInfo shareCodeFileInfo = compositeSource.remoteFetcher != null ? compositeSource.remoteFetcher.fileInfo : null;
                        if (shareCodeFileInfo == null) {
                            ShareCodePanel.requestShareCode(this.host, code);
                        }
                    }
                    return;
                }
            default:
                break;
        }
        this.host.codeView.setNextTextView(val);
    }
}
