/*
 * Gives the patch library a list holding a single Patch. Its files are under robust/ in app
 * storage, or under robust/ on external storage when the "KEY_PATCHER_DEBUG" preference is true.
 * The Patch names patch.jar as its local path, "patch" as its temp path, and the PatchesInfoImpl
 * class name to load.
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

public class PatchManipulatorImpl extends PatchManipulate {
    public boolean debugMode = false;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        Patch patch = new Patch();
        patch.setName("123");
        String joinPath = StringUtils2.joinPath(new StringBuilder().append(context.getFilesDir().getPath()), File.separator, "robust", File.separator);
        // The preference is read on every fetch, so a change takes effect at the next call.
        this.debugMode = AppConfigManager.instance.configPrefs.preferences.getBoolean("KEY_PATCHER_DEBUG", false);
        if (this.debugMode) {
            joinPath = Environment.getExternalStorageDirectory() + File.separator + "robust" + File.separator;
        }
        String tag = "DsjPatchManipulateImp:";
        Log.v(tag, "baseDir:" + joinPath);
        // Creates the base directory so both patch paths have a parent. Whether mkdirs succeeds is
        // not checked.
        new File(joinPath).mkdirs();
        patch.setLocalPath(joinPath + "patch.jar");
        patch.setTempPath(joinPath + "patch");
        patch.setPatchesInfoImplClassFullName("com.ralredor.newlive.patch.PatchesInfoImpl");
        ArrayList<Patch> arrayList = new ArrayList<>();
        arrayList.add(patch);
        return arrayList;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        return true;
    }
}
