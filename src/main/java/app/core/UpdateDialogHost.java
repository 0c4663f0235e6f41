package app.core;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

/**
 * The activity that shows the update dialog for a found update.
 */
public interface UpdateDialogHost {

    void showUpdate(AppUpdateInfo updateInfo);
}
