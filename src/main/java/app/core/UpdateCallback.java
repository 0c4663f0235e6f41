/*
 * Handles the result of an update check for a settings fragment and clears the fragment's
 * updateChecking flag on every outcome. Only an AppUpdateInfo whose URL is a network URL is passed
 * to the hosting activity's update dialog; every other result ends in a toast.
 */
package app.core;

import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.belviza.tvlive2.R;

public class UpdateCallback implements UpdateCheckListener {
    public final SettingCenterFragment presenter;

    public UpdateCallback(SettingCenterFragment settingCenterFragment) {
        this.presenter = settingCenterFragment;
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.updateChecking = false;
        ToastUtils.showToast(this.presenter.context, R.string.check_already_new, R.drawable.ic_positive);
    }

    @Override
    public void onSuccess(UpdateInfo updateInfo) {
        this.presenter.updateChecking = false;
        // A null result also fails this check, so it shows the failure toast.
        if (!(updateInfo instanceof AppUpdateInfo)) {
            ToastUtils.showToast(this.presenter.context, R.string.check_update_failed, R.drawable.ic_negative);
            return;
        }
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) updateInfo;
        // Only http or https URLs pass; an empty URL shows the info's message instead.
        if (URLUtil.isNetworkUrl(appUpdateInfo.getUrl())) {
            Fragment fragment = this.presenter;
            // The "menu" task is stopped even when the activity cannot show the dialog.
            Utils.stopTaskByKey("menu");
            // A detached fragment returns a null activity, so no dialog appears.
            if (fragment.getActivity() instanceof UpdateDialogHost) {
                ((UpdateDialogHost) fragment.getActivity()).showUpdate(appUpdateInfo);
            }
        } else {
            ToastUtils.showToast(this.presenter.context, appUpdateInfo.getMsg(), R.drawable.ic_positive);
        }
    }
}
