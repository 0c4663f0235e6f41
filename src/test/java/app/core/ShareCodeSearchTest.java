package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;
import com.ralredor.tvlive2.entity.proto.ChannelShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The custom channels' share code panel: the number keyboard types, deletes and checks the code's
 * length; the search answer either names the channel file to import or means "no such code".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class ShareCodeSearchTest {
    private Activity activity;
    private ShareCodePanel panel;

    @Before
    public void openPanel() {
        ViewFactoryInstaller.getInstance(RuntimeEnvironment.getApplication()).init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_custom_channel, null);
        panel = new ShareCodePanel(root.findViewById(R.id.frame_custom_channel_content), activity);
        CustomChannelManager.getInstance(activity).remoteFetcher = null;
    }

    private void key(int position) {
        NumberKeyBoard.dispatchKeyNumber(panel.keyboard, position);
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_txt)).getText().toString();
    }

    @Test
    public void keyboardTypesDeletesAndRefusesAShortCode() {
        key(0);
        key(1);
        key(10);
        assertEquals("120", panel.codeView.getCode());
        key(9);
        assertEquals("12", panel.codeView.getCode());
        key(11);
        assertEquals(activity.getString(R.string.share_code_format_error_tip), lastToast());
        assertFalse(panel.searching);
        assertNull(CustomChannelManager.getInstance(activity).remoteFetcher);
    }

    @Test
    public void aFoundCodeNamesTheFileToImportAnyOtherAnswerIsNoMatch() {
        panel.searching = true;
        new ShareCodeResponseCallback(panel, "123456").onSuccess(
                ChannelShare.ChannelShareCodeResponse.newBuilder().setErrCode(1).build());
        assertFalse(panel.searching);
        assertEquals(activity.getString(R.string.share_code_error_tio), lastToast());
        assertNull(CustomChannelManager.getInstance(activity).remoteFetcher);

        panel.searching = true;
        new ShareCodeResponseCallback(panel, "123456").onSuccess(
                ChannelShare.ChannelShareCodeResponse.newBuilder().setErrCode(0)
                        .setData(ChannelShare.ChannelShareCode.newBuilder().setCode("123456")
                                .setFileUrl("http://127.0.0.1/share/123456.txt").setFileSize(42).setFileMd5("abc"))
                        .build());
        assertFalse(panel.searching);
        ShareCodeHelper fetcher = CustomChannelManager.getInstance(activity).remoteFetcher;
        assertEquals("123456", fetcher.shareCode);
        assertEquals("http://127.0.0.1/share/123456.txt", fetcher.fileInfo.getFileUrl());
        assertEquals(42, fetcher.fileInfo.getFileSize());
        assertEquals("abc", fetcher.fileInfo.getFileMd5());
    }
}
