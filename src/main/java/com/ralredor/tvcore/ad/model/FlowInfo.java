/*
 * Holds one flow ad group with its materials and exposes it through AdInfo: adName gives the group
 * name, adType turns mode into a label, and adJump and adSdk give null because the group itself
 * carries neither.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

import app.core.AdInfo;

/**
 * Flow ad group. mode 1 is directed and 2 undirected; any other value reports "no". position holds
 * strings, unlike the integer positions in FlowLocation.
 */
public class FlowInfo extends BaseAd implements AdInfo {
    public static final int MODE_DIRE = 1;
    public static final int MODE_UN_DIR = 2;
    public String id;
    public String name;
    public List<String> position;
    public int mode;
    public List<FlowMaterial> material;

    @Override
    public String adName() {
        return this.name;
    }

    @Override
    public AdJump adJump() {
        // 没有跳转类型
        return null;
    }

    @Override
    public String adSdk() {
        // 暂无sdk参数
        return null;
    }

    @Override
    public String adType() {
        if (MODE_DIRE == mode) {
            return "定向";
        } else if (MODE_UN_DIR == mode) {
            return "非定向";
        }
        // A mode never set stays 0, the int default, so it reaches this line and reports "no", as
        // does any value other than 1 or 2.
        return "no";
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this group.
     */
    public List<FlowMaterial> getMaterial() {
        return material;
    }

    public int getMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Like getMaterial, hands out the stored list itself, which may be null if never set.
     */
    public List<String> getPosition() {
        return position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaterial(List<FlowMaterial> material) {
        this.material = material;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(List<String> position) {
        this.position = position;
    }
}
