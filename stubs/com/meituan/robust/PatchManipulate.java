/*
 * A stand-in for the hot-fix library com.meituan.robust (not served): the app's side of patch
 * loading, which lists, verifies and fetches the patches.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {
    public abstract List<Patch> fetchPatchList(Context context);

    public abstract boolean verifyPatch(Context context, Patch patch);

    public abstract boolean ensurePatchExist(Patch patch);
}
