package app.core;

import java.util.List;

/**
 * Told which of the requested permissions were granted and which were denied.
 */
public interface PermissionRequestListener {

    void onPermissionGranted(int requestCode, List<String> perms);

    void onPermissionDenied(int requestCode, List<String> perms);
}
