/*
 * Holds twenty-two independent string values for an event, each with a getter that returns it
 * unchanged and a setter that replaces it. No method reads or writes any field but its own, so the
 * fields can be filled in any order and read back separately. A new instance has every field null.
 * No field is volatile or guarded by a lock, so a value set on one thread is not guaranteed to be
 * seen by another without outside synchronization.
 */
package com.ralredor.tvcore.event.entity;

/**
 * A plain holder for event display strings. Nothing here is validated or parsed, and every field
 * stays null until it is set.
 */
public class EventResponse {
    /**
     * The fields are public, so they can be assigned directly, skipping the setters.
     */
    public String centerBg;
    public String centerQrCode;
    public String equityEndTipBg;
    public String equityEndTipBtn;
    public String equityTipBg;
    public String equityTipBtn;
    /**
     * The date is kept as raw text, and this class never parses or checks it.
     */
    public String equityTipDate;
    public String freeMenuCategoryTitle;
    public String freeMenuSubtitle;
    public String freeMenuTitle;
    public String inviteCenterBg;
    /**
     * This field is separate from centerQrCode and qrcode; setting one of the three leaves the
     * other two unchanged.
     */
    public String inviteCenterQrCode;
    public String menuCategoryTitle;
    public String menuSubtitle;
    public String menuTitle;
    /**
     * Only setQrcode or a direct assignment changes this value, and setCenterQrCode has no effect
     * on it.
     */
    public String qrcode;
    /**
     * Kept as an unparsed string. Any structure inside it is not interpreted here.
     */
    public String switchConfig;
    /**
     * The three h5 channel fields and the two switch fields have their accessors together at the
     * end of the class, each getter directly above its setter.
     */
    public String h5ChannelBgUrl;
    public String h5ChannelTitle;
    public String h5ChannelUrl;
    /**
     * Both switch values are strings, so text such as "1" or "true" is kept verbatim; compare them
     * with equals, since == on strings compares references.
     */
    public String unVipSwitch;
    public String vipSwitch;

    public String getCenterBg() {
        // Returns the stored reference directly, so a field that was never set, or was set to
        // null, comes back null and callers must check before using it.
        return this.centerBg;
    }

    public String getCenterQrCode() {
        return this.centerQrCode;
    }

    public String getEquityEndTipBg() {
        return this.equityEndTipBg;
    }

    public String getEquityEndTipBtn() {
        return this.equityEndTipBtn;
    }

    public String getEquityTipBg() {
        return this.equityTipBg;
    }

    public String getEquityTipBtn() {
        return this.equityTipBtn;
    }

    public String getEquityTipDate() {
        // Returns the date text exactly as it was stored, so any check of its format falls to the
        // caller.
        return this.equityTipDate;
    }

    public String getFreeMenuCategoryTitle() {
        return this.freeMenuCategoryTitle;
    }

    public String getFreeMenuSubtitle() {
        return this.freeMenuSubtitle;
    }

    public String getFreeMenuTitle() {
        return this.freeMenuTitle;
    }

    public String getInviteCenterBg() {
        return this.inviteCenterBg;
    }

    public String getInviteCenterQrCode() {
        return this.inviteCenterQrCode;
    }

    public String getMenuCategoryTitle() {
        return this.menuCategoryTitle;
    }

    public String getMenuSubtitle() {
        return this.menuSubtitle;
    }

    public String getMenuTitle() {
        return this.menuTitle;
    }

    public String getQrcode() {
        return this.qrcode;
    }

    public String getSwitchConfig() {
        // Returns the same text last given to setSwitchConfig or assigned to the field, with
        // nothing parsed or split.
        return this.switchConfig;
    }

    /**
     * The setters store the given value as is, including null or an empty string, and keep no
     * copy.
     */
    public void setCenterBg(String str) {
        this.centerBg = str;
    }

    public void setCenterQrCode(String str) {
        this.centerQrCode = str;
    }

    public void setEquityEndTipBg(String str) {
        this.equityEndTipBg = str;
    }

    public void setEquityEndTipBtn(String str) {
        this.equityEndTipBtn = str;
    }

    public void setEquityTipBg(String str) {
        this.equityTipBg = str;
    }

    public void setEquityTipBtn(String str) {
        this.equityTipBtn = str;
    }

    public void setEquityTipDate(String str) {
        this.equityTipDate = str;
    }

    public void setFreeMenuCategoryTitle(String str) {
        this.freeMenuCategoryTitle = str;
    }

    public void setFreeMenuSubtitle(String str) {
        this.freeMenuSubtitle = str;
    }

    public void setFreeMenuTitle(String str) {
        this.freeMenuTitle = str;
    }

    public void setInviteCenterBg(String str) {
        this.inviteCenterBg = str;
    }

    public void setInviteCenterQrCode(String str) {
        this.inviteCenterQrCode = str;
    }

    public void setMenuCategoryTitle(String str) {
        this.menuCategoryTitle = str;
    }

    public void setMenuSubtitle(String str) {
        this.menuSubtitle = str;
    }

    public void setMenuTitle(String str) {
        this.menuTitle = str;
    }

    public void setQrcode(String str) {
        this.qrcode = str;
    }

    public void setSwitchConfig(String str) {
        // A second call replaces the earlier value outright; nothing is merged with what was
        // stored before.
        this.switchConfig = str;
    }

    public String getH5ChannelBgUrl() {
        return this.h5ChannelBgUrl;
    }

    public void setH5ChannelBgUrl(String str) {
        this.h5ChannelBgUrl = str;
    }

    public String getH5ChannelTitle() {
        return this.h5ChannelTitle;
    }

    public void setH5ChannelTitle(String str) {
        this.h5ChannelTitle = str;
    }

    public String getH5ChannelUrl() {
        return this.h5ChannelUrl;
    }

    public void setH5ChannelUrl(String str) {
        this.h5ChannelUrl = str;
    }

    public String getUnVipSwitch() {
        // Returns whatever string was stored; nothing here turns it into a boolean or checks it
        // against vipSwitch.
        return this.unVipSwitch;
    }

    public void setUnVipSwitch(String str) {
        this.unVipSwitch = str;
    }

    public String getVipSwitch() {
        return this.vipSwitch;
    }

    public void setVipSwitch(String str) {
        // Passing null clears the value, and getVipSwitch then returns null.
        this.vipSwitch = str;
    }
}
