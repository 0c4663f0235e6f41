/*
 * Click handler for one display-mode option in a settings dialog: it closes the dialog, saves the
 * chosen position as the display mode, clears the cached display-mode store and applies the mode
 * to the page's player when there is one.
 */
package app.core;

import android.view.View;

public class ItemClickListener implements View.OnClickListener
{
    public final SettingCenterFragment page;
    public final CommonDialogFragment presenter;
    public final int position;

    public ItemClickListener(SettingCenterFragment settingCenterFragment, CommonDialogFragment commonDialogFragment1, int itemId)
    {
        this.page = settingCenterFragment;
        this.presenter = commonDialogFragment1;
        this.position = itemId;
    }

    @Override
    public void onClick(View v)
    {
        this.presenter.dismissDialog();
        page.prefs.setDisplayMode(this.position);
        PrefsProvider.getInstance(this.page.context).displayModeStore.store.clear();
        // With no player the live update is skipped, but the choice is already saved.
        if (this.page.player != null) {
            this.page.player.setPlayerMode(this.position);
        }
    }
}
