/*
 * Holds one sports match entry (teams, scores, times, stage and playback ids) and passes it
 * between Android components as a Parcelable. writeToParcel writes twenty-two strings, then
 * matchStage as an int, then two more strings. GameCreator reads the same twenty-five values in
 * the same order, so both must be edited together. The Integer fields startTime and endTime are
 * not written, so they come back null after a round trip. The stage constants are the strings "1"
 * to "3", matching the numbering documented on the int matchStage, so they compare with
 * String.equals and not directly against matchStage.
 */
package com.letv.leso.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {

    /**
     * 即时比分赛事标识
     */
    public static final String                  IS_VS_GAME                 = "1";

    /**
     * 未开播
     */
    public static final String                  GAME_STAGE_NOT_START       = "1";

    /**
     * 直播中
     */
    public static final String                  GAME_STAGE_PLAYING         = "2";

    /**
     * 已结束
     */
    public static final String                  GAME_STAGE_OVER            = "3";

    /**
     * Static CREATOR required by Parcelable; reading is delegated to GameCreator.
     */
    public static final Creator<Game>           CREATOR                    = new GameCreator();

    /**
     * Package-private fields let GameCreator in the same package fill them directly when reading a
     * parcel.
     */
    String                                      displayEndTime;

    String                                      displayStartTime;

    String                                      group;

    String                                      guestScore;

    String                                      guestTeam;

    String                                      homeScore;

    String                                      homeTeam;

    String                                      id;

    /**
     * A boxed Integer, so it can be null. It is not parceled and is null after a round trip.
     */
    private Integer                             endTime;

    String                                      isVs;

    /**
     * Like endTime, it is nullable and left out of the parcel.
     */
    private Integer                             startTime;

    String                                      place;

    String                                      playDate;

    String                                      playUrl;

    String                                      preVid;

    String                                      recordingId;

    String                                      stage;

    String                                      title;

    String                                      vid;

    /**
     * 比赛状态
     */
    String                                      matchState;

    /**
     * 客队图片
     */
    String                                      guestImgUrl;

    /**
     * 主队图片
     */
    String                                      homeImgUrl;

    /**
     * 比赛集合名称
     */
    String                                      match;

    /**
     * 渠道分发
     */
    String                                      platform;

    /**
     * 比赛阶段：1. 未开播 2.直播中 3.已结束
     */
    int                                         matchStage;

    /**
     * String forms of the match times, kept separately from the Integer startTime and endTime;
     * each pair is set on its own.
     */
    String                                      matchStartTime;

    String                                      matchEndTime;

    /**
     * Returns 0 because the parcel holds only strings and one int, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getDisplayEndTime() {
        return displayEndTime;
    }

    public String getDisplayStartTime() {
        return displayStartTime;
    }

    /**
     * May return null, since the field is a boxed Integer.
     */
    public Integer getEndTime() {
        return endTime;
    }

    public String getGroup() {
        return group;
    }

    public String getGuestImgUrl() {
        return guestImgUrl;
    }

    public String getGuestScore() {
        return guestScore;
    }

    public String getGuestTeam() {
        return guestTeam;
    }

    public String getHomeImgUrl() {
        return homeImgUrl;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getId() {
        return id;
    }

    public String getIsVs() {
        return isVs;
    }

    public String getMatch() {
        return match;
    }

    public String getMatchEndTime() {
        return matchEndTime;
    }

    /**
     * Returns 0 when never set, which is outside the documented 1 to 3 stages.
     */
    public int getMatchStage() {
        return matchStage;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public String getMatchState() {
        return matchState;
    }

    public String getPlace() {
        return place;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlayDate() {
        return playDate;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPreVid() {
        return preVid;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getStage() {
        return stage;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public void setDisplayEndTime(String displayEndTime) {
        this.displayEndTime = displayEndTime;
    }

    public void setDisplayStartTime(String displayStartTime) {
        this.displayStartTime = displayStartTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGuestImgUrl(String guestImgUrl) {
        this.guestImgUrl = guestImgUrl;
    }

    public void setGuestScore(String guestScore) {
        this.guestScore = guestScore;
    }

    public void setGuestTeam(String guestTeam) {
        this.guestTeam = guestTeam;
    }

    public void setHomeImgUrl(String homeImgUrl) {
        this.homeImgUrl = homeImgUrl;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVs(String isVs) {
        this.isVs = isVs;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setMatchEndTime(String matchEndTime) {
        this.matchEndTime = matchEndTime;
    }

    public void setMatchStage(int matchStage) {
        this.matchStage = matchStage;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPreVid(String preVid) {
        this.preVid = preVid;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * The order here defines the parcel layout. matchStage is the only int and sits between
     * platform and matchStartTime.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayEndTime);
        dest.writeString(displayStartTime);
        dest.writeString(group);
        dest.writeString(guestScore);
        dest.writeString(guestTeam);
        dest.writeString(homeScore);
        dest.writeString(homeTeam);
        dest.writeString(id);
        dest.writeString(isVs);
        dest.writeString(place);
        dest.writeString(playDate);
        dest.writeString(playUrl);
        dest.writeString(preVid);
        dest.writeString(recordingId);
        dest.writeString(stage);
        dest.writeString(title);
        dest.writeString(vid);
        dest.writeString(matchState);
        dest.writeString(guestImgUrl);
        dest.writeString(homeImgUrl);
        dest.writeString(match);
        dest.writeString(platform);
        // GameCreator must call readInt at this same position; reading a string here instead would
        // misalign the two fields after it.
        dest.writeInt(matchStage);
        dest.writeString(matchStartTime);
        dest.writeString(matchEndTime);
    }
}
