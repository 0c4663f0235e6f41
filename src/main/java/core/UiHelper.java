package core;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import common.ToastUtil;

/**
 * Small view helpers: a gradient text and a toast.
 */
public class UiHelper {
    public static void setTextGradient(TextView view, int startColor, int endColor, boolean vertical) {
        float size = view.getTextSize();
        Shader shader = vertical ? new LinearGradient(0, 0, 0, size, startColor, endColor, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, view.getPaint().measureText(String.valueOf(view.getText())), 0,
                startColor, endColor, Shader.TileMode.CLAMP);
        view.getPaint().setShader(shader);
        view.invalidate();
    }

    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
