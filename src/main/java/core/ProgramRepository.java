package core;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import app.core.ProgramManager;

/**
 * The guide of the channels as loaded: a channel's day, and the programme at a time.
 */
public class ProgramRepository {
    private static final ProgramRepository instance = new ProgramRepository();

    public static ProgramRepository getInstance() {
        return instance;
    }

    public Program getProgram(String channelId) {
        return ProgramManager.instance.getProgram(channelId);
    }

    public ProgramContent getProgramContent(String channelId, long time) {
        Program program = getProgram(channelId);
        if (program == null || program.getContent() == null) {
            return null;
        }
        for (ProgramContent content : program.getContent()) {
            if (content.getStartTime() <= time && time < content.getEndTime()) {
                return content;
            }
        }
        return null;
    }
}
