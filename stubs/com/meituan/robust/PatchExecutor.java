/*
 * A stand-in for the hot-fix library com.meituan.robust (not served). It asks the app for its
 * patch list and checks each patch as the library does, but loads no patch code: every patch is
 * reported as not applied.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate manipulate;
    private final RobustCallBack callBack;

    public PatchExecutor(Context context, PatchManipulate manipulate, RobustCallBack callBack) {
        this.context = context;
        this.manipulate = manipulate;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = manipulate.fetchPatchList(context);
            callBack.onPatchListFetched(patches != null, patches);
            if (patches == null) {
                return;
            }
            for (Patch patch : patches) {
                if (manipulate.ensurePatchExist(patch)) {
                    manipulate.verifyPatch(context, patch);
                }
                callBack.onPatchApplied(false, patch);
            }
        } catch (Throwable t) {
            callBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }
}
