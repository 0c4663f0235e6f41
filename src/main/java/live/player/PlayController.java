/*
 * Holds the current player type and decoder, and saves decoder choices through PlayerConfig, both
 * globally and per URL. syncPlayerType sets both fields. An invalid type falls back to 2. For type
 * 2 the decoder comes from the specific type, the stream cycle count, the URL's scheme or shape,
 * or the device model. A per-URL setting equal to the global one is removed rather than stored.
 */
package live.player;

import android.content.Context;
import android.os.Build;

import com.ralredor.tvcore.player.LiveStreamsCycleStrategy;

import app.core.Logger2;
import app.core.StringUtils;

public class PlayController {
    public PlayerConfig config;

    // current decoder type, can be change at any time
    public int decoder = 0;

    // current player type, switch media player by this.
    // please update this value by call syncPlayerType
    public int playerType = 2;

    public PlayController(Context context) {
        config = new PlayerConfig(context);
    }

    // player type stored for this url, falling back to the global setting
    public void updateTypeByUrl(String url) {
        if (!StringUtils.isEmpty(url))
            playerType = config.urlSettings.getInt(url, config.getDecoder());
    }

    // a type equal to the global setting is not stored per url
    public void saveDecoderForUrl(String url, int decoderType) {
        if (StringUtils.isEmpty(url) || isInvalidType(decoderType))
            return;
        // Removing instead of storing lets a later change of the global decoder apply to this URL
        // as well.
        if (decoderType == config.getDecoder())
            config.urlSettings.remove(url);
        else
            config.urlSettings.editor.putInt(url, decoderType).apply();
    }

    public void saveDecoderType(int decoderType) {
        if (isInvalidType(decoderType))
            return;
        // Values outside 0 to 3 are dropped without notice.
        config.settings.editor.putInt("decoder", decoderType).apply();
    }

    public void syncPlayerType(int decoderType, int specDecoderType, String realUrl) {
        Logger2.log("PlayController", "syncPlayerType, cycleCount: " + LiveStreamsCycleStrategy.getCycleCount() + ", decoderType: " + decoderType
                + ", specDecoderType: " + specDecoderType);

        if (isInvalidType(decoderType))
            decoderType = 2;

        playerType = decoderType;
        // Type 2 picks its decoder below; any other valid type is used directly as the decoder.
        if (playerType == 2) {
            // A specific type that is invalid or also 2 leaves the choice to the rules below.
            if (isInvalidType(specDecoderType) || specDecoderType == 2) {
                // Once the stream cycle strategy has cycled at least once, decoder 1 is forced
                // without looking at the URL.
                if (LiveStreamsCycleStrategy.getCycleCount() > 0)
                    decoder = 1;
                else {
                    if (StringUtils.isEmpty(realUrl))
                        decoderType = 0;
                    else if (realUrl.startsWith("rtmp://")
                            || realUrl.startsWith("rtsp://")
                            || (realUrl.contains("flv") && !realUrl.contains("m3u8")))
                        decoderType = 1;
                    else if (realUrl.startsWith("http://127.0.0.1") && realUrl.endsWith("index.m3u8")) {
                        String s = (Build.MODEL + Build.BRAND).toLowerCase();
                        if (s.contains("letv") || s.contains("tcl"))
                            decoderType = 1;
                        else
                            decoderType = 0;
                    } else {
                        String model = Build.MODEL;
                        if (!StringUtils.isEmpty(model)
                                && (model.equalsIgnoreCase("Android TV on Tcl 901")
                                || model.equalsIgnoreCase("KONKA_800C")
                                || model.equalsIgnoreCase("TV905L_7668")
                                || model.equalsIgnoreCase("VIDAA_TV")
                        ))
                            decoderType = 1;
                        else
                            decoderType = 0;
                    }

                    decoder = decoderType;
                }
            } else
                decoder = specDecoderType;
        } else {
            decoder = decoderType;
        }

        Logger2.log("PlayController", "syncPlayerType, decoder: " + decoder + ", type: " + playerType);
    }

    public static boolean isInvalidType(int type) {
        // Valid types are 0 to 3 inclusive.
        return type < 0 || type > 3;
    }
}
