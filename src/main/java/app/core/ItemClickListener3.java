package app.core;

import android.view.View;

public class ItemClickListener3 implements View.OnClickListener {

    public final SettingCenterFragment owner;
    public final CommonDialogFragment item;
    public final int position;

    public ItemClickListener3(SettingCenterFragment owner, CommonDialogFragment item, int position) {
        super();
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed before the selection is reported. position is fixed at
        // construction. The selection is the display mode (prefs.onItemSelected is
        // setDisplayMode, as in ItemClickListener and DisplayCancelListener).
        item.dismissDialog();
        owner.prefs.setDisplayMode(position);
    }

}
