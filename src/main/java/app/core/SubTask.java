package app.core;

import java.util.List;

/**
 * One part of a download split into parts (its parent's id and its index), possibly split again
 * into nested parts, with the bytes it has got.
 */
public class SubTask {
    public int parentId;
    public int index;
    public long downloadedBytes;
    public List<SubTask> nestedTasks;

    public boolean hasNested() {
        return nestedTasks != null && !nestedTasks.isEmpty();
    }

    public void updateProgress(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
}
