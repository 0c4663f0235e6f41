/*
 * Builds the same patch description as the default implementation: a single patch named "123" at
 * robust/patch.jar under the files directory or, in debug mode, under external storage. It points
 * Robust at a different PatchesInfoImpl class, and RobustDsjLoader picks this class when
 * AppStateManager reports Tv2 mode. The existence and verification checks both return true for any
 * patch, and the log tag is the same as in the default variant.
 */
package com.ralredor.tvcore.patchfix;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class Tv2PatchManipulateImp extends PatchManipulate {
    private static String TAG = "DsjPatchManipulateImp:";
    private boolean isDebugModuDir = false;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        Patch patch = new Patch();
        patch.setName("123");// 补丁名 区分不同是否同一补丁

        String baseDir = context.getFilesDir().getPath() + File.separator+"robust" + File.separator;
        isDebugModuDir = TimeManager.getInstance().isDebug();
        if (isDebugModuDir) {
            baseDir = Environment.getExternalStorageDirectory() + File.separator+"robust" + File.separator;
        }
        Log.v(TAG, "baseDir:" + baseDir);

        new File(baseDir).mkdirs();
        patch.setLocalPath(baseDir + "patch.jar");  //补丁在本地的地址
        patch.setTempPath(baseDir + "patch"); // 用于保存相关缓存数据文件的路径

        patch.setPatchesInfoImplClassFullName("com.belviza.tvlive2.patch.PatchesInfoImpl"); // 补丁信息类
        List<Patch> patchList = new ArrayList<Patch>();
        patchList.add(patch);
        return patchList;
    }


    // 检查补丁
    @Override
    public boolean ensurePatchExist(Patch patch) {
        return true;
    }


    // 不校验补丁
    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        return true;
    }


}
