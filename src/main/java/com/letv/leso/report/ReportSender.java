package com.letv.leso.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.letv.core.log.Logger;
import com.letv.coresdk.http.CoreSdkHelper;
import com.letv.coresdk.http.LetvHttpParameter;
import com.letv.leso.model.ActionReportModel;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.QueryReportBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the reports to the report path of the library's server (CoreSdkHelper's host) on a
 * worker thread, each field as a query parameter; a report that fails is dropped.
 */
public final class ReportSender {

    private static final ReportSender instance = new ReportSender();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Logger logger = new Logger("ReportSender");

    private ReportSender() {
    }

    public static ReportSender getInstance() {
        return instance;
    }

    public void send(PvReportModel model) {
        post("pv", model);
    }

    public void send(ActionReportModel model) {
        post("action", model);
    }

    public void send(QueryReportBean bean) {
        post("query", bean);
    }

    private void post(String type, Object report) {
        LetvHttpParameter parameter = new LetvHttpParameter("/leso/report").put("type", type);
        JSONObject fields = (JSONObject) JSON.toJSON(report);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            parameter.put(e.getKey(), e.getValue());
        }
        final String url = parameter.toUrl(CoreSdkHelper.getHost());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.getResponseCode();
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    logger.warn("report not sent: " + e);
                }
            }
        });
    }
}
