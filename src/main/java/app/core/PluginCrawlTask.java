/*
 * Calls the loaded plugin's static crawl method with the player's context and video URL, then
 * hands the returned string to player.playBanner. If no plugin class is loaded or the reflective
 * call throws, the error is logged and playBanner receives an empty string.
 */
package app.core;

import android.content.Context;
import android.util.Log;

/**
 * 插件解析任务
 */
public class PluginCrawlTask implements Runnable {

    public final VideoPlayer player;
    public final String videoUrl;

    public PluginCrawlTask(VideoPlayer player, String videoUrl){

        this.player = player;
        this.videoUrl = videoUrl;

    }

    @Override
    public void run() {
        String exteraUrl = "";
        Context context = player.context;
        String url = videoUrl;
        PluginHolder p = PluginBridge.plugin;
        if (p != null && p.pluginClass != null) {
            try {
                exteraUrl = (String) AppUtils.invokeMethod(
                        null,
                        p.pluginClass,
                        "crawl",
                        new Object[]{context, url}
                );
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        String finalExteraUrl = exteraUrl;
        // post queues playBanner on the container view's message queue instead of calling it on
        // the current thread.
        player.container.post(new Runnable() {
            @Override
            public void run() {
                player.playBanner(finalExteraUrl);
			}
		});
    }
}
