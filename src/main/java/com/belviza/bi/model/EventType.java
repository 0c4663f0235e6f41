/*
 * Lists the analytics event kinds and maps each one to the lowercase string that gets reported,
 * which callers read through getEventName.
 */
package com.belviza.bi.model;

public enum EventType {

    APP_CLOSE("app_close"),
    BATCH_ADD_FAVORITE("batch_add_favorite"),
    BATCH_DEL_FAVORITE("batch_del_favorite"),
    ADD_FAVORITE("add_favorite"),
    DEL_FAVORITE("del_favorite"),
    /**
     * The reported string need not match the constant name: PLAY_CHANNEL_FAIL is sent as
     * "play_channel_failed", so compare events by getEventName rather than name().
     */
    PLAY_CHANNEL_FAIL("play_channel_failed"),
    CLOSE_CHANNEL("close_channel"),
    USB_DEFINE_CHANNELS("usb_user_define_channels"),
    USB_DEFINE_SERVER("usb_user_define_server"),
    RECOMMEND_APP_DOWNLOAD("recommend_app_download"),
    RECOMMEND_APP_INSTALL("recommend_app_install"),
    RECOMMEND_APP_OPEN("recommend_app_open"),
    RECOMMEND_APP_UNINSTALL("recommend_app_uninstall"),
    CONTINUE_WATCH_CLICK("continue_watch_click"),
    CONTINUE_WATCH_PAGE_BACK("continue_watch_page_back"),
    /**
     * USER_DEFINE_SERVER is reported as "user_defined_web_server", a different string from the one
     * USB_DEFINE_SERVER uses.
     */
    USER_DEFINE_SERVER("user_defined_web_server"),
    SHOW_ABOUT_US_PAGE("show_about_us_page"),
    SHOW_CONTACT_US_PAGE("show_contact_us_page"),
    SWITCH_VIDEO_STREAM("switch_video_stream"),
    SWITCH_SCREEN_SCRATCH("switch_screen_scratch"),
    ENABLE_AUTO_STARTUP("enable_auto_startup"),
    CANCEL_AUTO_STARTUP("cancel_auto_startup"),
    UPLOAD_APP_LIST("upload_app_list"),
    CLICK_SEARCH("click_search"),
    CLICK_RECOMMEND_VOD("click_recommend_vod"),

    START_PLAY_VOD("start_play_vod"),
    APP_STARTUP("app_startup"),
    PLAY_CHANNEL_OK("play_channel_ok"),
    INIT("init");


    /**
     * Each constant stores its string once here; mEvenName has no setter, so the value never
     * changes after this.
     */
    EventType(String eventName) {
        this.mEvenName = eventName;
    }

    private String mEvenName;

    public String getEventName() {
        return mEvenName;
    }
}
