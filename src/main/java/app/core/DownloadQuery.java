package app.core;

/**
 * Finds the DownloadDao that holds a download; the downloader registers its DAO here.
 */
public class DownloadQuery {
    private static final DownloadQuery instance = new DownloadQuery();

    public volatile DownloadDao dao;

    public static DownloadQuery getInstance() {
        return instance;
    }

    public DownloadDao getServiceById(int taskId) {
        return dao;
    }

    public DownloadDao getDownloadDao(int taskId) {
        return getServiceById(taskId);
    }
}
