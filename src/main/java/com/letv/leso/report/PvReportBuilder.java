package com.letv.leso.report;

import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.model.ActionReportModel;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.QueryReportBean;
import com.letv.leso.model.SearchResultModel;

import java.util.List;
import java.util.Random;

/**
 * Builds the reports of the screens: page views, actions (play, open) and result clicks.
 */
public final class PvReportBuilder {

    private static final PvReportBuilder instance = new PvReportBuilder();
    private static final String VERSION = "1.0";

    private final Random random = new Random();

    private PvReportBuilder() {
    }

    public static PvReportBuilder getInstance() {
        return instance;
    }

    /**
     * A page view of page pageId, entered from ref; loggedIn tells whether a user is signed in.
     */
    public PvReportModel build(boolean loggedIn, String pageId, String ref) {
        PvReportModel model = new PvReportModel();
        model.setCur_url(pageId);
        model.setRef(ref);
        model.setIlu(loggedIn ? "0" : "1");
        model.setUuid(DeviceInfo.getUuid());
        model.setLc(DeviceInfo.getDeviceId());
        model.setKw(DeviceInfo.getInstance().getKeyword());
        model.setVer(VERSION);
        model.setCt("tv");
        model.setR(String.valueOf(random.nextInt(Integer.MAX_VALUE)));
        return model;
    }

    /**
     * An action (acode) on page pageId: key/value of what was acted on, its category, album and
     * video, and the page it leads to.
     */
    public ActionReportModel build(String pageId, String acode, String key, String cid, String pid, String vid,
                                   String value, String targetUrl) {
        ActionReportModel model = new ActionReportModel();
        model.setCur_url(pageId);
        model.setAcode(acode);
        model.setAp(key + "=" + value);
        model.setCid(cid);
        model.setPid(pid);
        model.setVid(vid);
        model.setTargeturl(targetUrl);
        model.setUuid(DeviceInfo.getUuid());
        model.setVer(VERSION);
        model.setIlu(1);
        model.setR(String.valueOf(random.nextInt(Integer.MAX_VALUE)));
        return model;
    }

    /**
     * A click on the result at position column of page page, for query q. clickType 1 is a
     * click on the result itself.
     */
    public QueryReportBean build(int column, int page, String q, SearchResultModel model, List<SearchResultModel> pageItems,
                                 int clickType, String albumId) {
        QueryReportBean bean = new QueryReportBean();
        bean.setQ(q);
        bean.setP(page);
        bean.setPos(String.valueOf(column));
        bean.setClk(String.valueOf(clickType));
        bean.setRt(String.valueOf(model.getDataType()));
        StringBuilder ids = new StringBuilder();
        for (SearchResultModel m : pageItems) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(m.getAid() != null ? m.getAid() : m.getVid());
        }
        bean.setZid(ids.toString());
        bean.setAuid(albumId);
        bean.setSid(model.getCategoryId());
        bean.setUuid(DeviceInfo.getUuid());
        bean.setLc(DeviceInfo.getDeviceId());
        bean.setVer(VERSION);
        bean.setIlu(1);
        bean.setR(System.currentTimeMillis());
        return bean;
    }
}
