package app.core;

import java.util.List;

/**
 * Declares storage operations for download records (DownloadInfo) and their segment lists
 * (DownloadSegment): lookups by id, alone or combined with status, time or size, and by name,
 * package or key; updates of status, progress, byte counts and whole records; and insert, save,
 * replace and delete of segments.
 */
public interface DownloadTaskDao {

    List<DownloadInfo> queryByName(String name);

    DownloadInfo queryById(int id);

    DownloadInfo queryByIdAndStatus(int id, int status);

    DownloadInfo queryByIdAndTime(int id, long createTime);

    DownloadInfo queryByKey(int type, long count, String index, String key);

    /**
     * Takes an int value where updateProgress takes a long; both share the id, index and status
     * arguments.
     */
    void updateStatus(int downloadId, int index, int status, int value);

    void updateProgress(int downloadId, int index, int status, long value);

    void updateBytes(int downloadId, int index, long bytes);

    void saveSegments(int downloadId, List<DownloadSegment> segmentList);

    void insertSegment(DownloadSegment downloadSegmentModel);

    boolean insertInfo(DownloadInfo downloadModel);

    List<DownloadInfo> queryByPackage(String name);

    DownloadInfo queryFirstByIdAndTime(int id, long time);

    void clearAll();

    void replaceSegments(int downloadId, List<DownloadSegment> segmentList);

    void updateSegment(DownloadSegment downloadSegmentModel);

    void updateInfo(DownloadInfo downloadModel);

    List<DownloadInfo> queryAllByName(String name);

    DownloadInfo queryLatest(int id);

    DownloadInfo queryFirstByIdAndSize(int id, long size);

    boolean isEmpty();

    DownloadInfo queryByIdAndSize(int id, long size);

    boolean isDownloaded(int id);

    boolean removeById(int id);

    DownloadInfo queryOldest(int id);

    DownloadInfo queryCompleted(int id);

    DownloadInfo queryNewest(int id);

    List<DownloadSegment> querySegments(int id);

    void deleteSegments(int id);
}
