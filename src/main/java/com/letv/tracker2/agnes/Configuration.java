/*
 * Holds the tracker's tunable settings: queue thresholds and intervals, heartbeat and query
 * intervals, event priority and black-list maps, storage sizes and zone. The constructor reads the
 * version and zone from a bundled properties file. startConfigThread launches a ConfigThread that
 * calls getConfigInfo periodically; that method fetches JSON from AGNES_HOME and, only when the
 * raw text differs from the previous response, overwrites the settings section by section. Each
 * section is parsed in its own try block, so a missing scalar section keeps its old values, while
 * the priority and black-list maps are replaced whole. The query flag gates every fetch, and
 * stopConfigThread only clears it.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.device.DeviceIdSource;
import com.letv.tracker.util.HttpClientUtil;
import com.letv.tracker.util.Logger;
import com.letv.tracker.msg.storage.StoragePath;
import com.letv.tracker2.enums.ReportServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Configuration
{

    protected static final String AGNES_HOME = "http://agneshome.example/agnes_home/config/query";
    private static final String TAG = "AgnesTracker_Configuration";
    /**
     * 10240 * 10 = 102400, the same figure as DEFAULT_REC_FILE_SIZE.
     */
    private static final int DEFAULT_BLOCK = 10240 * 10;
    private static final int DEFAULT_CLEAN_INT = 10;
    private static final int DEFAULT_CONFIG_INT = 60;
    /** 默认心跳间隔时间 */
    private static final int DEFAULT_HBINT = 15;
    private static final int DEFAULT_MSGINT = 10;
    private static final int DEFAULT_REC_FILE_SIZE = 10240 * 10;
    private static final int DEFAULT_REC_FOLDER_SIZE = 50;

    private String agnesVersion;
    private int blockSize = DEFAULT_BLOCK;
    /** 配置连接线程 */
    private ConfigThread confTr;
    /** 配置参数是否从服务器成功初始化 */
    private boolean cfgReady = false;
    /** 时间清理数据间隔 */
    private int cleanDiskInterval = DEFAULT_CLEAN_INT;
    /** 上次从服务器获取的配置内容 */
    protected String default_control = "";
    /** 扩展配置信息 */
    private int ext = 2;
    /** 高优队列提交间隔 */
    private int highQueueInterval = 1;
    /** 高优队列阀值 */
    private int highQueueNum = 50;
    /** 发送心跳包的间隔时间 */
    private int heartbeatInterval = DEFAULT_HBINT;
    /** 黑名单 */
    protected Map<String, Integer> blackMap = new TreeMap<String, Integer>();
    /** 优先级配置 */
    protected Map<String, Integer> priorityMap = new TreeMap<String, Integer>();
    /** 是否向服务器请求配置信息 */
    protected boolean query = true;
    /** 低优队列提交间隔 */
    private int lowQueueInterval = 1;
    /** 低优队列阀值 */
    private int lowQueueNum = 20;
    /** 本地数据目录配置信息 */
    private String localPath;
    /** 中优队列提交间隔 */
    private int mediumQueueInterval = 1;
    /** 中优队列阀值 */
    private int mediumQueueNum = 30;
    /**
     * getConfigInfo never touches this; it changes only through setMsgProcessInterval.
     */
    private int msgProcessInterval = DEFAULT_MSGINT;
    /** 获取服务器配置信息 单位：分钟 */
    private int queryInterval = DEFAULT_CONFIG_INT;
    /** 记录文件夹数 */
    private int recFiles = DEFAULT_REC_FOLDER_SIZE;;
    /** 记录文件大小 */
    private int recFileSize = DEFAULT_REC_FILE_SIZE;
    /** 上报的服务器 */
    private ReportServer repServer = ReportServer.PROD;
    /** 区域标识 0:默认 */
    private int zone = 0;

    /**
     * Calls init on construction, so version and zone are already set before any server fetch.
     */
    Configuration()
    {
        init();
    }

    /**
     * Appends each string of the array under key to list, in order, so a list index equals the
     * JSON index; the priority "values" rows refer to entries by these indices. A missing key
     * throws JSONException from org.json, which aborts the caller's current section.
     */
    private final void fn_GetDims(JSONObject obj, String key, List<String> list)
        throws JSONException
    {
        JSONArray jsonArray = obj.getJSONArray(key);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            list.add(jsonArray.getString(i));
        }
    }

    /**
     * Flips the static Logger switch, so it affects logging for the whole tracker, not just this
     * instance.
     */
    private void needLog(boolean flag)
    {
        Logger.setEnabled(flag);
    }

    public void disableLog()
    {
        needLog(false);
    }

    public void enableLog()
    {
        needLog(true);
    }

    public String getAgnesVersion()
    {
        return agnesVersion;
    }

    public int getBlockSize()
    {
        return blockSize;
    }

    public int getCleanDiskInterval()
    {
        return cleanDiskInterval;
    }

    public void getConfigInfo()
    {
        try
        {
        	Logger.info(TAG, "", "ConfigThread run,qeury:"+query+",canSendHigh:"+Agnes.getInstance().canSendHigh());
        	// Fetches only while query is set and Agnes allows high-priority sending; otherwise
        	// the call returns with cfgReady unchanged.
        	if(query && Agnes.getInstance().canSendHigh())
        	{
        		// Uses the first DeviceIdSource only; an empty source list throws, the Throwable
        		// catch at the bottom handles it, and no request is made.
        		String devideId = ((DeviceIdSource) Agnes.getInstance().getEnv().getPhone().getDeviceIdSources().get(0)).getId();
        		
                StringBuilder  sb = new StringBuilder(512);
        		// A null id still sends the parameter, with an empty value: "imei=".
        		if(devideId != null)
        		{
        			sb.append("imei=").append(devideId);
        		}
        		else
        		{
        			sb.append("imei=");
        		}
	            
	            String result = HttpClientUtil.request(AGNES_HOME, sb.toString());
	            // Compares the raw response text with the last one, so identical text skips all
	            // parsing. default_control is updated before parsing, so a response that fails to
	            // parse at 187 or 188 is treated as unchanged on later polls with the same text.
	            if (!result.equals(default_control))
	            {
	            	default_control = result;
		            JSONObject resobj = new JSONObject(result);
		            // Every setting is read from the res.value object of the response.
		            JSONObject valobj = resobj.getJSONObject("res").getJSONObject("value");
	            
	                try
	                {
	                    // count a, b and c feed the high, medium and low thresholds, and interval
	                    // a, b and c the matching intervals. The setters run one by one: if
	                    // count.c is missing, high and medium counts are already updated while the
	                    // low count and all three intervals keep their old values.
	                    setHighQueueNum(valobj.getJSONObject("queues").getJSONObject("count").getInt("a"));
	                    setMediumQueueNum(valobj.getJSONObject("queues").getJSONObject("count").getInt("b"));
	                    setLowQueueNum(valobj.getJSONObject("queues").getJSONObject("count").getInt("c"));
	                    setHighQueueInterval(valobj.getJSONObject("queues").getJSONObject("interval").getInt("a"));
	                    setMediumQueueInterval(valobj.getJSONObject("queues").getJSONObject("interval").getInt("b"));
	                    setLowQueueInterval(valobj.getJSONObject("queues").getJSONObject("interval").getInt("c"));
	                }
	                catch (Exception e)
	                {
	                    Logger.error(TAG, "", "Failed to get queues' configuration", e);
	                }
	
	                try
	                {
	                    setHeartbeatInterval(valobj.getJSONObject("heartbeat").getInt("interval"));
	                }
	                catch (Exception e)
	                {
	                    Logger.error(TAG, "", "Failed to get heartbeat configuration",e);
	                }
	
	                try
	                {
	                    // sync.interval becomes queryInterval in minutes; ConfigThread reads it
	                    // right after this call returns, so the new value governs the very next
	                    // sleep.
	                    setQueryInterval(valobj.getJSONObject("sync").getInt("interval"));
	                }
	                catch (Exception e)
	                {
	                    Logger.error(TAG, "", "Failed to get sync configuration",e);
	                }
	
	                List<String> appList = new ArrayList<String>();
	                List<String> widgetList = new ArrayList<String>();
	                List<String> eventList = new ArrayList<String>();
	                List<String> actList = new ArrayList<String>();
	                // Priorities are collected in a local map and swapped in at 277, so
	                // priorityMap is never filled in place; a failure part way still swaps in
	                // whatever entries were added before it.
	                Map<String, Integer> tempPriMap = new TreeMap<String, Integer>();
	                try
	                {
	                    JSONObject pri = valobj.getJSONObject("app_priority");
	                    try
	                    {
	                        JSONObject evt_pri = pri.getJSONObject("evt_pri");
	                        fn_GetDims(evt_pri, "apps",appList);
	                        fn_GetDims(evt_pri, "widgets",widgetList);
	                        fn_GetDims(evt_pri, "events",eventList);
	                        JSONArray values = evt_pri.getJSONArray("values");
	                        for (int j = 0; j < values.length(); j++)
	                        {
	                            JSONArray obj = values.getJSONArray(j);
	                            // Each values row is [appIdx, widgetIdx, eventIdx, priority],
	                            // giving key "app_widget_event". With apps ["a1"], widgets ["w"],
	                            // events ["e"], row [0,0,0,2] stores "a1_w_e" -> 2. An index out
	                            // of range throws and skips the remaining rows.
	                            String key = appList.get(obj.getInt(0)) + "_" + widgetList.get(obj.getInt(1))
	                                + "_" + eventList.get(obj.getInt(2));
	                            tempPriMap.put(key, obj.getInt(3));
	                            Logger.info(TAG, "", key + ",pri:" + obj.getInt(3));
	                        }
	                    }
	                    catch (Exception e)
	                    {
	                        System.out.println("get event priority error:" + e);
	                    }
	
	                    try
	                    {
	                        JSONObject act_pri = pri.getJSONObject("act_pri");
	                        // appList is reused, so it must be emptied before the action section
	                        // loads its own app dimension; otherwise the event apps would shift
	                        // every index.
	                        appList.clear();
	                        fn_GetDims(act_pri, "apps",appList);
	                        fn_GetDims(act_pri, "acts",actList);
	                        JSONArray obj = act_pri.getJSONArray("values");
	                        for (int j = 0; j < obj.length(); j++)
	                        {
	                            JSONArray vals = obj.getJSONArray(j);
	                            int v0 = vals.getInt(0);
	                            int v1 = vals.getInt(1);
	                            // Rows here are [appIdx, actIdx, priority]: apps ["a1"], acts
	                            // ["x"] and row [0,0,5] store "a1_x" -> 5 in the same map as the
	                            // event keys.
	                            String key = appList.get(v0) + "_" + actList.get(v1);
	                            tempPriMap.put(key, vals.getInt(2));
	                        }
	                    }
	                    catch (Exception e)
	                    {
	                        Logger.error(TAG, "", "get action priority error", e);
	                    }
	                }
	                catch (Exception e)
	                {
	                    Logger.error(TAG, "", "get priority error:", e);
	                }
	
	                // Assigned even when app_priority is absent, in which case the map is empty
	                // and earlier priorities are dropped.
	                priorityMap = tempPriMap;
	
	                Map<String, Integer> tmpBlackMap = new TreeMap<String, Integer>();
	                try
	                {
	                    JSONArray blackWidgets = valobj.getJSONObject("black_list").getJSONArray("widgets");
	                    for (int j = 0; j < blackWidgets.length(); j++)
	                    {
	                        JSONObject tmp = blackWidgets.getJSONObject(j);
	                        // Widget entries are keyed "name_version_widgetId" and app entries by
	                        // name alone, all with value -1. If the widgets array fails, the apps
	                        // array is never read.
	                        tmpBlackMap.put(tmp.getString("app_name") + "_" + tmp.getString("app_version") + "_"
	                            + tmp.getString("widget_id"), -1);
	                    }
	                    JSONArray blackApps = valobj.getJSONObject("black_list").getJSONArray("apps");
	                    for (int j = 0; j < blackApps.length(); j++)
	                    {
	                        tmpBlackMap.put(blackApps.getString(j), -1);
	                    }
	                }
	                catch (Exception e)
	                {
	                    Logger.error(TAG, "", "Failed to get black list configuration", e);
	                }
	
	                // Replaced unconditionally, so a missing black_list empties the previous list.
	                blackMap = tmpBlackMap;
	                try
	                {
	                    // A missing ext logs a message and keeps the previous value, 2 by default.
	                    ext = valobj.getInt("ext");
	                    Logger.info(TAG, "", "imei:" + devideId + ",ext:" + ext);
	                }
	                catch (Exception e)
	                {
	                    Logger.error(TAG, "", "Failed to get ext info");
	                }
	
	                Logger.info(TAG, "", "Update configuration");
	            }
	            else
	            {
	                Logger.info(TAG, "", "No changes to configuration");
	            }
	            // Reached only when the request succeeded and the response either matched the last
	            // one or parsed as far as res.value.
	            cfgReady = true;
        	}
        }
        catch (Throwable e)
        {
            // Catching Throwable keeps any error here from propagating into ConfigThread's loop,
            // so polling continues on the next interval.
            Logger.error(TAG, "", "Failed to communicating with agnes home", e);
        }
    }

    /**
     * 根据队列号获取队列的处理间隔 如果队列号异常则返回默认值1。
     * 
     * @param queueID 队列号
     * @return 队列处理间隔
     */
    public int getDealInterval(int queueID)
    {
        // 定义取值变量
        int result = 1;

        // 根据队列的优先级获取队列处理间隔
        switch (queueID)
        {
            // Queue 0 is high, 1 medium and 2 low priority; any other id falls through with result
            // still 1.
            case 0:
                result = getHighQueueInterval();
                break;
            case 1:
                result = getMediumQueueInterval();
                break;
            case 2:
                result = getLowQueueInterval();
                break;
        }
        return result;
    }

    public int getExt()
    {
        return ext;
    }

    public int getHeartbeatInterval()
    {
        return heartbeatInterval;
    }

    public int getHighQueueInterval()
    {
        return highQueueInterval;
    }

    public int getHighQueueNum()
    {
        return highQueueNum;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public int getLowQueueInterval()
    {
        return lowQueueInterval;
    }

    public int getLowQueueNum()
    {
        return lowQueueNum;
    }

    public int getMediumQueueInterval()
    {
        return mediumQueueInterval;
    }

    public int getMediumQueueNum()
    {
        return mediumQueueNum;
    }

    public int getMsgProcessInterval()
    {
        return msgProcessInterval;
    }

    public int getQueryInterval()
    {
        return queryInterval;
    }

    public int getRecFileSize()
    {
        return recFileSize;
    }

    public int getRecFiles()
    {
        return recFiles;
    }

    public ReportServer getServer()
    {
        return repServer;
    }

    public int getZone()
    {
        return zone;
    }

    public void init()
    {
        InputStream stream = null;
        try
        {
            // A relative name, so the file is looked up in this class's package. If it is missing
            // the stream is null, load throws, and the catch leaves version null and zone 0.
            stream = getClass().getResourceAsStream("agnes.properties");
            Properties pro = new Properties();
            pro.load(stream);
            String version = (String) pro.get("agnes_version");
            if (version != null && !version.isEmpty())
            {
                setAgnesVersion(version);
            }
            // Runs even when the file has no version, passing whatever getAgnesVersion holds,
            // possibly null.
            Logger.setVersion(getAgnesVersion());

            String zonestr = (String) pro.get("agnes_zone");
            if (zonestr != null && !zonestr.isEmpty())
            {
                // A non-numeric value throws NumberFormatException, caught below, and zone stays
                // 0.
                zone = Integer.parseInt(zonestr);
                Logger.info(TAG, "", "Configuration zone code:" + zone);
            }
        }
        catch (Exception cfgEx)
        {
            Logger.error(TAG, "", "Faild to read property file!", cfgEx);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception ce)
                {
                    Logger.error(TAG, "", "Faild to close property file!", ce);
                }
            }
        }
    }

    public boolean isCfgReady()
    {
        return cfgReady;
    }

    public void setAgnesVersion(String ver)
    {
        agnesVersion = ver;
    }

    public void setBlockSize(int size)
    {
        blockSize = size;
    }

    public void setCleanDiskInterval(int cleantime)
    {
        cleanDiskInterval = cleantime;
    }

    public void setHeartbeatInterval(int heartbeatInterval)
    {
        this.heartbeatInterval = heartbeatInterval;
    }

    public void setHighQueueInterval(int highQueueInterval)
    {
        this.highQueueInterval = highQueueInterval;
    }

    public void setHighQueueNum(int highQueueNum)
    {
        this.highQueueNum = highQueueNum;
    }

    /**
     * Also pushes the path to StoragePath and Logger, so stored records and log files follow the
     * new directory.
     */
    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
        StoragePath.setPath(localPath);
        Logger.setLogPath(localPath);
    }

    public void setLowQueueInterval(int lowQueueInterval)
    {
        this.lowQueueInterval = lowQueueInterval;
    }

    public void setLowQueueNum(int lowQueueNum)
    {
        this.lowQueueNum = lowQueueNum;
    }

    public void setMediumQueueInterval(int mediumQueueInterval)
    {
        this.mediumQueueInterval = mediumQueueInterval;
    }

    public void setMediumQueueNum(int mediumQueueNum)
    {
        this.mediumQueueNum = mediumQueueNum;
    }

    public void setMsgProcessInterval(int msgPInt)
    {
        this.msgProcessInterval = msgPInt;
    }

    public void setQueryInterval(int queryInterval)
    {
        this.queryInterval = queryInterval;
    }

    public void setRecFileSize(int fsize)
    {
        recFileSize = fsize;
    }

    public void setRecFiles(int numRecFiles)
    {
        recFiles = numRecFiles;
    }

    public void setServer(ReportServer repServer)
    {
        this.repServer = repServer;
    }

    public void startConfigThread()
    {
        // A thread that has not terminated is reused and only has fetching re-enabled.
        // ConfigThread's loop never exits by itself, so in practice one thread serves all later
        // start calls.
        if ( confTr != null && confTr.getState() != Thread.State.TERMINATED)
        {
        	query = true;
        }
        else
        {
        	confTr = new ConfigThread(this);
            confTr.start();
        }
    }

    /**
     * Only clears query; the thread keeps waking every interval, but getConfigInfo skips the
     * request while query is false.
     */
    public void stopConfigThread()
    {
        if (confTr != null)
        {
        	query = false;
        }
    }
}
