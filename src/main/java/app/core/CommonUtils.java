package app.core;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

/**
 * Shared static checks and helpers.
 */
public class CommonUtils {

    /**
     * Requires the value to be present before a holder is set up with it.
     */
    public static String prepare(String value) {
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        return value;
    }

    /**
     * The blend mode of a tint-mode attribute value; the default for an unknown value.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    public static String buildEvent(String id, Map<String, Object> params) {
        JSONObject jsonObject;
        if (params != null) {
            jsonObject = new JSONObject(params);
        } else {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("id", id);
            MMKV mmkv = MMKV.mmkvWithID("prefs_device");
            long diffTime = mmkv != null ? mmkv.decodeLong("diff_time") : 0L;
            jsonObject.put("tm", System.currentTimeMillis() + diffTime);
        } catch (JSONException jsonException) {}
        return jsonObject.toString();
    }

    /**
     * The image of the stream as a drawable with rounded corners (radius set by the caller).
     */
    public static RoundedDrawable createRoundedDrawable(Resources res, InputStream stream) {
        return new GravityRoundRectDrawable(res, BitmapFactory.decodeStream(stream));
    }
}
