/*
 * Singleton entry point for download tasks. Each per-task call asks DownloadQuery for the
 * DownloadDao that owns the id and forwards start, pause, resume, cancel or a lookup to it. When
 * no service owns the id, the call does nothing or returns null. Construction initializes
 * DownloadGlobals, through init with a ContextHolder or through getInstance with a plain Context.
 * The calls that take a list or a file name go to both services from ServiceProxy, the false one
 * and the true one.
 */
package app.core;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

public class CoreFacade
{
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * object.
     */
    public static volatile CoreFacade instance;


    public CoreFacade()
    {
        DownloadGlobals.init(null);
    }

    public CoreFacade(ContextHolder context)
    {
        DownloadGlobals.init(context);
    }

    /**
     * Unlike getInstance, this replaces any existing instance on every call with a non-null
     * holder; a null holder leaves the current instance as it is.
     */
    public static synchronized void init(ContextHolder context)
    {
        if (context == null)
        {
            return;
        }

        instance = new CoreFacade(context);
    }

    /**
     * Builds the instance lazily on first use; the context is only used for that first build and
     * is ignored once an instance exists.
     */
    public static CoreFacade getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (CoreFacade.class)
            {
                if (instance == null)
                {
                    DownloadGlobals.setContext(context);
                    instance = new CoreFacade();
                }
            }
        }
        return instance;
    }




    public void startTask(int downloadId)
    {
        // An id that no service owns gives null here, and the start request is dropped without any
        // error.
        DownloadDao service = DownloadQuery.getInstance().getServiceById(downloadId);
        if (service != null)
        {
            service.start(downloadId);
        }
    }

    public void pauseTask(int downloadId)
    {
        DownloadDao service = DownloadQuery.getInstance().getServiceById(downloadId);
        if (service != null)
        {
            service.pause(downloadId);
        }
    }

    public DownloadInfo getTaskCallback(int downloadId)
    {
        DownloadInfo callback = null;
        DownloadDao service = DownloadQuery.getInstance().getServiceById(downloadId);
        if (service != null)
        {
            callback = service.getTask(downloadId);
        }
        return callback;
    }

    public TaskInfo getTaskInfo(int downloadId)
    {
        TaskInfo taskInfo = null;
        DownloadDao service = DownloadQuery.getInstance().getServiceById(downloadId);
        if (service != null)
        {
            taskInfo = service.getInfo(downloadId);
        }
        return taskInfo;
    }

    public void cancelTask(int downloadId)
    {
        DownloadDao service = DownloadQuery.getInstance().getServiceById(downloadId);
        if (service != null)
        {
            service.cancel(downloadId);
        }
    }

    public void resumeTask(int downloadId)
    {
        DownloadDao service = DownloadQuery.getInstance().getServiceById(downloadId);
        if (service != null)
        {
            service.resume(downloadId);
        }
    }

    /**
     * Removes the listed entries from both services, the false one and then the true one, and
     * skips any service that is null.
     */
    public void preloadTasks(List<String> list)
    {
        // A missing DownloadQuery ends in a NullPointerException from throw null instead of being
        // skipped.
        if (DownloadQuery.getInstance() == null)
        {
            throw null;
        }
        DownloadDao service = ServiceProxy.getService(false);
        if (service != null)
        {
            service.removeAll(list);
        }
        DownloadDao service1 = ServiceProxy.getService(true);
        if (service1 != null)
        {
            service1.removeAll(list);
        }
    }


    public DownloadInfo findTaskCallback(String url, String path)
    {
        DownloadQuery query = DownloadQuery.getInstance();
        if (query == null)
        {
            throw null;
        }
        DownloadInfo callback = null;
        // Looks the task up by the id DownloadGlobals derives from url and path, and returns null
        // if no service holds that id.
        int id = DownloadGlobals.generateId(url, path);
        DownloadDao service = query.getServiceById(id);
        if (service != null)
        {
            callback = service.getTask(id);
        }
        return callback;
    }

    public List<DownloadInfo> findTasks(String fileName)
    {
        DownloadQuery query = DownloadQuery.getInstance();
        if (query == null)
        {
            throw null;
        }

        // A new empty map is passed to mergeTasks along with both result lists; either list is
        // null when its service is missing.
        SparseArray<DownloadInfo> downloaderMap = new SparseArray<>();

        DownloadDao service = ServiceProxy.getService(false);
        List<DownloadInfo> tasksByFileName = null;
        if (service != null)
        {
            tasksByFileName = service.queryAllByName(fileName);
        }
        DownloadDao serviceIgnore = ServiceProxy.getService(true);
        List<DownloadInfo> ignoreTasksByFileName = null;
        if (serviceIgnore != null)
        {
            ignoreTasksByFileName = serviceIgnore.queryAllByName(fileName);
        }

        return query.mergeTasks(tasksByFileName, ignoreTasksByFileName, downloaderMap);
    }
}
