/*
 * Handles a permission result for the splash presenter. Device info is reported whether the
 * request is granted or denied, and only a grant also fetches the invitation code.
 */
package app.core;

import java.util.List;

public class StoragePermissionListener implements PermissionRequestListener {

    public final BaseSplashPresenter owner;

    public StoragePermissionListener(BaseSplashPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        owner.reportDeviceInfo();
        IdProvider.getInstance(owner.context).fetchInvitationCode();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        owner.reportDeviceInfo();
    }

}
