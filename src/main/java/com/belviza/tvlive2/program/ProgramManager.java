package com.belviza.tvlive2.program;

import com.belviza.tvlive2.entity.Program;

import java.util.HashMap;
import java.util.Map;

/**
 * The program guide of the channels, by channel id, once it has been loaded.
 */
public class ProgramManager {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_DATA_LOAD_COMPLETE = 2;

    private static final ProgramManager INSTANCE = new ProgramManager();

    private final Map<String, Program> programs = new HashMap<String, Program>();
    private volatile int status = STATUS_IDLE;

    public static ProgramManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setLoading() {
        status = STATUS_LOADING;
    }

    public synchronized void setPrograms(Map<String, Program> loaded) {
        programs.clear();
        if (loaded != null) {
            programs.putAll(loaded);
        }
        status = STATUS_DATA_LOAD_COMPLETE;
    }

    public synchronized Program getProgram(String channelId) {
        return programs.get(channelId);
    }
}
