/*
 * Host contract for an upgrade screen: activity, context and container access, show and dismiss,
 * and display of update details or a message.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

public interface UpgradeHost {

    Activity getActivity();

    void showUpdateInfo(AppUpdateInfo info);

    void showMessage(String message);

    Context getContext();

    FrameLayout getContainer();

    void dismiss();

    void show();

}
