/*
 * Plain bean for an exit advert with no logic of its own: values are stored and returned exactly
 * as given, without validation or copying. The list a caller passes to the setter is the same list
 * later read back, and it may be null.
 */
package com.belviza.tvlive2.exit;

import java.util.List;

/**
 *
 * 退出广告
 *
 */
public class ExitAdResponse {

    /**
     * 素材类型
     */
    private int materialType;
    /**
     * 素材地址列表
     */
    private List<String> materialUrlList;
    /**
     * 展示时间
     */
    private int showTime;

    public int getMaterialType() {
        return materialType;
    }

    public List<String> getMaterialUrlList() {
        return materialUrlList;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMaterialUrlList(List<String> materialUrlList) {
        this.materialUrlList = materialUrlList;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
