/*
 * Supplies the Robust patch loader with a single patch description that points at patch.jar and a
 * temporary patch directory under a robust folder. The folder is in the app's internal files
 * directory unless the KEY_PATCHER_DEBUG preference is true, in which case it is on external
 * storage. verifyPatch and ensurePatchExist return true for any patch.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RobustPatchManipulate extends PatchManipulate {
    public boolean debugMode = false;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        Patch patch = new Patch();
        patch.setName("123");

        String patchName = "patch.jar";
        String tempDirectory = "patch";
        String baseDir = context.getFilesDir().getPath() + File.separator + "robust" + File.separator;

        // debugMode is read again from preferences on every fetch, so a changed flag takes effect
        // on the next call.
        debugMode = AppConfigManager.instance.configPrefs.preferences.getBoolean("KEY_PATCHER_DEBUG", false);
        if (debugMode) {
            baseDir = Environment.getExternalStorageDirectory() + File.separator + "robust" + File.separator;
        }

        Log.v("DsjPatchManipulateImp:", "baseDir:" + baseDir);
        File file = new File(baseDir);
        // mkdirs creates the folder and any missing parents; its result is not checked, so an
        // existing folder is fine.
        file.mkdirs();

        // Example for internal storage: the patch file is <filesDir>/robust/patch.jar and the
        // temporary path is <filesDir>/robust/patch.
        String patchFile = baseDir + patchName;
        String patchDir = baseDir + tempDirectory;
        patch.setLocalPath(patchFile);
        patch.setTempPath(patchDir);


        patch.setPatchesInfoImplClassFullName("com.belviza.tvlive2.patch.PatchesInfoImpl");
        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        return true;
    }


    @Override
    public boolean ensurePatchExist(Patch patch) {
        return true;
    }

}
