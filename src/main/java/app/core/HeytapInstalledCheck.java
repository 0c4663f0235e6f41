/*
 * Reports as a Boolean whether the OpenID service package is installed with a version code of at
 * least 1. The Context is read from the first parameter.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class HeytapInstalledCheck extends ComponentFactory {

    @Override
    public Object create(Object... params) {
        try {
            Context context = (Context) params[0];
            PackageManager manager = context.getPackageManager();
            PackageInfo mPI = manager.getPackageInfo("com.heytap.openid", 0);
            if (mPI == null) {
                return false;
            }
            long verCode;
            // API 28 and later expose the long version code; older releases only have the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                verCode = mPI.getLongVersionCode();
            } else {
                verCode = mPI.versionCode;
            }
            return verCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        } catch (Throwable e) {
            AppLog.logError(e);
        }
        // Reached for a missing package (not logged) or any other logged error; an empty params
        // array, for example, ends here.
        return false;
    }
}
