package core;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.ProgramManager;
import com.ralredor.tvcore.epg.Program;

/**
 * The guide of the channel played: loaded when the channel starts, shown on request.
 */
public class EpgPanel {
    private static EpgPanel instance;
    public Context context;
    public ChannelGroupOuterClass.Channel channel;
    public boolean showing;
    public Program program;

    public static synchronized EpgPanel getInstance(Context context) {
        if (instance == null) {
            instance = new EpgPanel();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void load(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
        if (channel != null) {
            ProgramManager.instance.requestProgram(context, channel.getId(), loaded -> {
                if (this.channel == channel) {
                    program = loaded;
                }
            });
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        showing = false;
    }

    public void dismiss() {
        hide();
        channel = null;
    }
}
