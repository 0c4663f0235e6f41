package com.letv.leso.helper;

import android.content.Context;
import android.content.res.Resources;

import com.letv.core.utils.CoreInitializer;
import com.letv.leso.R;

import java.util.HashMap;

/**
 * Names of the server's area codes and video type codes (the arrays area_codes/area_names and
 * video_type_codes/video_type_names); null before the library is set up.
 */
public final class AreaMapHelper {

    private static HashMap<String, String> areaMap;
    private static HashMap<String, String> videoTypeNames;

    private AreaMapHelper() {
    }

    private static HashMap<String, String> load(int codesId, int namesId) {
        Context context = CoreInitializer.getContext();
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        String[] codes = res.getStringArray(codesId);
        String[] names = res.getStringArray(namesId);
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < codes.length && i < names.length; i++) {
            map.put(codes[i], names[i]);
        }
        return map;
    }

    public static synchronized HashMap<String, String> getAreaMap() {
        if (areaMap == null) {
            areaMap = load(R.array.area_codes, R.array.area_names);
        }
        return areaMap;
    }

    public static synchronized HashMap<String, String> getVideoTypeNames() {
        if (videoTypeNames == null) {
            videoTypeNames = load(R.array.video_type_codes, R.array.video_type_names);
        }
        return videoTypeNames;
    }
}
