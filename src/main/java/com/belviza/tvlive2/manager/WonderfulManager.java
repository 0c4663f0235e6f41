package com.belviza.tvlive2.manager;

import android.content.Context;

import com.belviza.tvlive2.entity.WonProgramGroupItem;
import com.belviza.tvlive2.entity.WonderfulProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * The wonderful programs the menu shows, in their groups, and those the user subscribed to. The
 * groups are handed in by whoever loads them from the server (that request isn't part of this
 * tree); until then the lists are empty.
 */
public class WonderfulManager {
    private static WonderfulManager instance;
    private final List<WonProgramGroupItem> programGroups = new ArrayList<WonProgramGroupItem>();

    public static synchronized WonderfulManager getInstance(Context context) {
        if (instance == null) {
            instance = new WonderfulManager();
        }
        return instance;
    }

    public List<WonProgramGroupItem> getProgramGroups() {
        return programGroups;
    }

    public synchronized void setProgramGroups(List<WonProgramGroupItem> groups) {
        programGroups.clear();
        if (groups != null) {
            programGroups.addAll(groups);
        }
    }

    /** The programs of all groups the user subscribed to, each once. */
    @SuppressWarnings("unchecked")
    public synchronized List<WonderfulProgram> getSubscribedPrograms() {
        List<WonderfulProgram> subscribed = new ArrayList<WonderfulProgram>();
        for (WonProgramGroupItem group : programGroups) {
            if (group.getGroupData() == null) {
                continue;
            }
            for (Object item : group.getGroupData()) {
                if (item instanceof WonderfulProgram && ((WonderfulProgram) item).isSubFlag()
                        && !subscribed.contains(item)) {
                    subscribed.add((WonderfulProgram) item);
                }
            }
        }
        return subscribed;
    }
}
