package app.core;

import android.content.Context;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * Asks, on the main thread, whether a new appointment replaces the one booked for the same start
 * time (AppointmentService, when a booking clashes).
 */
public class ReplaceRunnable implements Runnable {
    public final Context context;
    public final ChannelGroupOuterClass.Channel channel;
    public final ProgramContent program;
    public final ChannelGroupOuterClass.Channel replacedChannel;
    public final ProgramContent replacedProgram;

    public ReplaceRunnable(Context context, ChannelGroupOuterClass.Channel channel, ProgramContent program,
                           ChannelGroupOuterClass.Channel replacedChannel, ProgramContent replacedProgram) {
        this.context = context;
        this.channel = channel;
        this.program = program;
        this.replacedChannel = replacedChannel;
        this.replacedProgram = replacedProgram;
    }

    @Override
    public void run() {
        AppointmentDialog dialog = new AppointmentDialog(context);
        dialog.dialogType = 1;
        dialog.channelName = channel.getName();
        dialog.program = program;
        dialog.replaceChannelName = replacedChannel.getName();
        dialog.replacedProgram = replacedProgram;
        dialog.show();
    }
}
