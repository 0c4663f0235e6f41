package com.ralredor.tvcore.patchfix;

import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;

import java.util.List;

/**
 * Logs how patch loading went.
 */
public class RbCallBack implements RobustCallBack {
    private static final String TAG = "RobustDsjLoader";

    @Override
    public void onPatchListFetched(boolean result, List<Patch> patches) {
        Log.v(TAG, "patch list fetched: " + result);
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        Log.v(TAG, "patch " + patch.getName() + " applied: " + result);
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        Log.e(TAG, where, throwable);
    }
}
