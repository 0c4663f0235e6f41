package app.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the activity's user for permissions and tells the listener which were granted and which
 * denied. Permissions already held are granted at once; the others are asked for through a
 * headless fragment that receives the result.
 */
public class PermissionRequest {
    public static final String FRAGMENT_TAG = "permission_request";

    public final ActivityHolder2 holder;
    public int requestCode;
    public String[] permissions;
    public PermissionRequestListener listener;

    public PermissionRequest(ActivityHolder2 holder) {
        this.holder = holder;
    }

    public void request() {
        Activity activity = holder.activity;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.request = this;
        fragment.missing = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Splits a permission result into granted and denied; the listener hears of the granted ones
     * (with those already held) first, then of any denied.
     */
    public void deliver(String[] asked, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!Arrays.asList(asked).contains(permission)) {
                granted.add(permission);
            }
        }
        for (int i = 0; i < asked.length; i++) {
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(asked[i]);
            } else {
                denied.add(asked[i]);
            }
        }
        if (listener == null) {
            return;
        }
        if (!granted.isEmpty()) {
            listener.onPermissionGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionDenied(requestCode, denied);
        }
    }

    public static class ResultFragment extends Fragment {
        public PermissionRequest request;
        public String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(missing, request.requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (request != null && requestCode == request.requestCode) {
                request.deliver(asked, results);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
