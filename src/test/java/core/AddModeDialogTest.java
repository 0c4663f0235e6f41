package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvlive2.app.LiveApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.CommonDialogFragment;
import app.core.CustomChannelManager;
import app.core.DownloadShareDialog;
import app.core.ShareCodeHelper;

/**
 * The live screen's "add mode" question (its SHOW_ADD_MODE_SELECT receiver opens it): keep or
 * replace the user's own custom channels when a share code's channels come in; back drops the code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class AddModeDialogTest {
    private FragmentManager manager;
    private CustomChannelManager channels;

    @Before
    public void start() {
        LiveApplication.appContext = RuntimeEnvironment.getApplication();
        manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        channels = CustomChannelManager.getInstance(RuntimeEnvironment.getApplication());
        channels.remoteFetcher = null;
    }

    private CommonDialogFragment ask() {
        CustomSourceDialogs.getInstance().showDialog("802416", 1, manager);
        shadowOf(Looper.getMainLooper()).idle();
        return (CommonDialogFragment) manager.findFragmentByTag("CustomSourceDialog");
    }

    private void pendingCode() {
        ShareCodeHelper pending = new ShareCodeHelper(RuntimeEnvironment.getApplication());
        pending.shareCode = "802416";
        pending.fileInfo = new ShareCodeFileInfo();
        pending.fileInfo.code = "802416";
        pending.fileInfo.fileUrl = "http://127.0.0.1:1/share/802416";
        channels.remoteFetcher = pending;
    }

    @Test
    public void replacingDownloadsTheCodesChannelsAndBackDropsTheCode() {
        assertNull("no file, nothing to ask", ask());

        pendingCode();
        CommonDialogFragment dialog = ask();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.retain), dialog.positiveButton.getText().toString());
        dialog.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadShareDialog download = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DownloadShareDialog) {
                download = (DownloadShareDialog) fragment;
            }
        }
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        assertEquals(2, download.downloadedCount);
        assertEquals(1, download.channelCount);
        download.dismissAllowingStateLoss();

        pendingCode();
        dialog = ask();
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(channels.remoteFetcher.shareCode);
        assertNull(channels.remoteFetcher.fileInfo);
    }
}
