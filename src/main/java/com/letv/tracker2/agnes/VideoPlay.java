/*
 * Collects the events and attributes of one video playback session and turns them into
 * VideoPlayMessage objects on demand. Event methods such as startPlay and failed, and the
 * start/end pairs for ad, gslb, media source and other phases, append Action records. Setters
 * stage one-shot fields, and addProp or the map from getProps stage free-form properties. Each
 * bldMsg call drains everything pending into one message, tags it with the session id and the app,
 * client and hardware details, and clears what it sent. caller is the one staged value kept across
 * builds. A null return means nothing was pending or building failed.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.util.Logger;
import com.letv.tracker.msg.proto.PropertyEntry;
import com.letv.tracker.msg.proto.PropertyFactory;
import com.letv.tracker.msg.proto.VideoPlayBuilder;
import com.letv.tracker.msg.proto.VideoPlayMessage;
import com.letv.tracker.msg.ClientInfo;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.AppVersion;
import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.FailedCause;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.NetworkModel;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;
import com.letv.tracker2.enums.StreamType;
import com.letv.tracker2.enums.UserType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public final class VideoPlay {
    private static final String TAG = "Agnes_TrackerVideoPlay";
    /**
     * 32 hex characters: a random UUID with its dashes removed, shared by every message from this
     * session.
     */
    private String id;
    /**
     * Pending properties. bldMsg moves several staged fields in here and adds app_version,
     * app_run_id and caller, then sends every entry and empties the map.
     */
    private Map<String, String> props = new HashMap();
    private List<Action> acts = new ArrayList();
    private String appId;
    private String appRunId;
    private AppVersion appVer;
    private String bitStream;
    /**
     * bldMsg never clears this, so once set it is added to every message. PlaySDK sets it to
     * "play_sdk".
     */
    private String caller;
    private String from;
    /**
     * Counts heartbeats over the whole session and is never reset.
     */
    private int heartCount;
    private String liveId;
    private NetworkModel networkModel;
    private String playerVersion;
    private String station;
    private PlayType type;
    private String url;
    private UserType userType;
    private String videoId = null;
    /**
     * -1 means nothing is staged. Any value from 0 upward is sent, so a length of 0 is reported,
     * unlike MusicPlay, which needs a value above 0.
     */
    private int videoLength = -1;
    private String widgetId;

    VideoPlay(String appId, String appRunId, AppVersion appVer) {
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    VideoPlay(String appId, String appRunId, AppVersion appVer, String widgetId) {
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        this.widgetId = widgetId;
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    public void addAction(int progress, String name, int elapsed) {
        // Custom actions get the prefix "ext_". The elapsed argument is sent under the parameter
        // name duration.
        Action act = new Action("ext_" + name);
        act.addParam("prg", String.valueOf(progress));
        act.addParam("duration", String.valueOf(elapsed));
        this.acts.add(act);
    }

    public void addAction(int progress, String name, int elapsed, HashMap<String, String> params) {
        Action act = new Action("ext_" + name);
        act.addParam("prg", String.valueOf(progress));
        act.addParam("duration", String.valueOf(elapsed));
        // Each map entry becomes an extra parameter after prg and duration, in HashMap's undefined
        // iteration order.
        for (Entry<String, String> entry : params.entrySet()) {
            act.addParam((String) entry.getKey(), (String) entry.getValue());
        }
        this.acts.add(act);
    }

    public void addProp(Key key, String value) {
        Map map = this.props;
        String keyId = key.getKeyId();
        // A null value is stored as an empty string, so the property is still sent.
        if (value == null) {
            value = "";
        }
        map.put(keyId, value);
    }

    public void addProp(String key, String value) {
        Map map;
        // When Key.isExsited(key) is true, the value is stored under "ERR:" plus the key. bldMsg
        // also stores version, stationId, liveId, userType and networkType through this method, so
        // those keys go through the same check.
        if (Key.isExsited(key)) {
            map = this.props;
            String str = "ERR:" + key;
            if (value == null) {
                value = "";
            }
            map.put(str, value);
            return;
        }
        map = this.props;
        if (value == null) {
            value = "";
        }
        map.put(key, value);
    }

    public void beginBuffer(int progress, BufferCause cause) {
        // Here the action is named beginBuffer, and endBuffer below, whereas MusicPlay reports
        // begin_buffer and end_buffer.
        Action act = new Action("beginBuffer");
        act.addParam("prg", String.valueOf(progress));
        if (cause != null) {
            act.addParam("cause", cause.getId());
        }
        this.acts.add(act);
    }

    public VideoPlayMessage bldMsg() {
        try {
            VideoPlayBuilder builder = VideoPlayMessage.builder();
            boolean needBld = false;
            // Each staged field is sent once and then reset, so a value appears only in the
            // message built right after it was set.
            if (this.videoId != null) {
                builder.setVideoId(this.videoId);
                this.videoId = null;
                needBld = true;
            }
            if (this.videoLength > -1) {
                builder.setVideoLength(this.videoLength);
                this.videoLength = -1;
                needBld = true;
            }
            if (this.type != null) {
                // The play type is sent as its getId() value, not as the enum name.
                builder.setType(getType());
                this.type = null;
                needBld = true;
            }
            if (this.bitStream != null) {
                builder.setBitStream(getBitStream());
                this.bitStream = null;
                needBld = true;
            }
            if (this.url != null) {
                builder.setUrl(this.url);
                this.url = null;
                needBld = true;
            }
            if (this.from != null) {
                builder.setFrom(this.from);
                this.from = null;
                needBld = true;
            }
            // These five fields are not message fields. They become properties through addProp,
            // and each still counts as something to send.
            if (this.playerVersion != null) {
                addProp("version", this.playerVersion);
                this.playerVersion = null;
                needBld = true;
            }
            if (this.station != null) {
                addProp("stationId", this.station);
                this.station = null;
                needBld = true;
            }
            if (this.liveId != null) {
                addProp("liveId", this.liveId);
                this.liveId = null;
                needBld = true;
            }
            if (this.userType != null) {
                // bldMsg sends userType.toString(), whereas getUserType returns userType.getId().
                addProp("userType", this.userType.toString());
                this.userType = null;
                needBld = true;
            }
            if (this.networkModel != null) {
                // getNetworkModel supplies the model's getId() value; the field is non-null here,
                // so it is never null at this point.
                addProp("networkType", getNetworkModel());
                this.networkModel = null;
                needBld = true;
            }
            if (!this.acts.isEmpty()) {
                for (Action act : this.acts) {
                    builder.addAction(ClientInfo.toMessage(act));
                }
                this.acts.clear();
                needBld = true;
            }
            // Only when nothing at all is pending is null returned. Props alone, for example after
            // only addProp, still produce a message.
            if (!needBld && this.props.isEmpty()) {
                return null;
            }
            // app_version, app_run_id and caller are added after the check, so they never trigger
            // a message by themselves.
            if (getAppVersion() != null) {
                this.props.put("app_version", getAppVersion());
            }
            this.props.put("app_run_id", this.appRunId);
            if (this.caller != null) {
                this.props.put("caller", this.caller);
            }
            for (Entry<String, String> entry : this.props.entrySet()) {
                PropertyEntry prop = PropertyFactory.create();
                prop.setKey((String) entry.getKey());
                prop.setValue((String) entry.getValue());
                builder.addProperty(prop);
            }
            // Emptying the map drops every property just sent. The caller and appRunId fields
            // themselves remain and are added again on the next build.
            this.props.clear();
            builder.setTimestamp(System.currentTimeMillis());
            builder.setId(this.id);
            if (this.appId != null) {
                builder.setAppId(this.appId);
            }
            if (this.widgetId != null) {
                builder.setWidgetId(this.widgetId);
            }
            // Client id and hardware type are fetched on each build rather than kept in the
            // session.
            String cid = ClientInfo.getClientId();
            String hardwareType = Agnes.getInstance().getHardwareType();
            builder.setClientId(cid);
            builder.setHardwareType(hardwareType);
            return builder.build();
        } catch (Exception e) {
            Logger.log(TAG, "", "Failed to build video play request", e);
            return null;
        }
    }

    public void cancel(int progress) {
        Action act = new Action("cancel");
        act.addParam("prg", String.valueOf(progress));
        this.acts.add(act);
    }

    public void endAD() {
        this.acts.add(new Action("end_ad"));
    }

    public void endBuffer() {
        this.acts.add(new Action("endBuffer"));
    }

    public void endCload() {
        this.acts.add(new Action("end_cload"));
    }

    public void endGslb() {
        this.acts.add(new Action("end_gslb"));
    }

    public void endInit() {
        this.acts.add(new Action("end_init"));
    }

    public void endMediaSource() {
        this.acts.add(new Action("end_media_source"));
    }

    /**
     * Custom phase markers take the prefix ext_end_ here and ext_start_ in startPhase. For
     * example, phase "drm" yields ext_start_drm and ext_end_drm.
     */
    public void endPhase(String phase) {
        this.acts.add(new Action("ext_end_" + phase));
    }

    public void endTheatreChain() {
        this.acts.add(new Action("end_theatre_chain"));
    }

    public void endUserCenter() {
        this.acts.add(new Action("end_user_center"));
    }

    /**
     * Each failed overload records a failed action with prg, and each leaves out a cause or errMsg
     * that is null. This overload sends the enum's getId() as the cause.
     */
    public void failed(int progress, FailedCause cause) {
        Action act = new Action("failed");
        act.addParam("prg", String.valueOf(progress));
        if (cause != null) {
            act.addParam("cause", cause.getId());
        }
        this.acts.add(act);
    }

    public void failed(int progress, FailedCause cause, String errMsg) {
        Action act = new Action("failed");
        act.addParam("prg", String.valueOf(progress));
        if (cause != null) {
            act.addParam("cause", cause.getId());
        }
        if (errMsg != null) {
            act.addParam("errMsg", errMsg);
        }
        this.acts.add(act);
    }

    /**
     * A free-text cause, sent exactly as given.
     */
    public void failed(int progress, String cause) {
        Action act = new Action("failed");
        act.addParam("prg", String.valueOf(progress));
        if (cause != null) {
            act.addParam("cause", cause);
        }
        this.acts.add(act);
    }

    public void failed(int progress, String cause, String errMsg) {
        Action act = new Action("failed");
        act.addParam("prg", String.valueOf(progress));
        if (cause != null) {
            act.addParam("cause", cause);
        }
        if (errMsg != null) {
            act.addParam("errMsg", errMsg);
        }
        this.acts.add(act);
    }

    public void finish() {
        this.acts.add(new Action("finish"));
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppVersion() {
        // A null or invalid version yields null, so bldMsg skips the app_version property.
        return (this.appVer != null && this.appVer.isValid()) ? this.appVer.toString() : null;
    }

    public String getBitStream() {
        return this.bitStream;
    }

    public String getFrom() {
        return this.from;
    }

    public String getId() {
        return this.id;
    }

    public String getLiveId() {
        return this.liveId;
    }

    public String getNetworkModel() {
        return this.networkModel != null ? this.networkModel.getId() : null;
    }

    public String getPlayerVersion() {
        return this.playerVersion;
    }

    /**
     * Returns the live map, not a copy. Entries put through it are sent, and then cleared, by the
     * next bldMsg.
     */
    public Map<String, String> getProps() {
        return this.props;
    }

    public String getStation() {
        return this.station;
    }

    public String getType() {
        return this.type != null ? this.type.getId() : null;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserType() {
        return this.userType != null ? this.userType.getId() : null;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public int getVideoLength() {
        return this.videoLength;
    }

    public String getWidgetId() {
        return this.widgetId;
    }

    public void launch() {
        this.acts.add(new Action("launch"));
    }

    /**
     * from and to are sent as given, and op is optional. For example, moveTo(30, 90, null) records
     * from=30 and to=90 with no op parameter.
     */
    public void moveTo(int from, int to, Operation op) {
        Action act = new Action("move_to");
        act.addParam("from", String.valueOf(from));
        act.addParam("to", String.valueOf(to));
        if (op != null) {
            act.addParam("op", op.getId());
        }
        this.acts.add(act);
    }

    public void pause(int progress) {
        Action act = new Action("pause");
        act.addParam("prg", String.valueOf(progress));
        this.acts.add(act);
    }

    public void resume(int progress) {
        Action act = new Action("resume");
        act.addParam("prg", String.valueOf(progress));
        this.acts.add(act);
    }

    /**
     * duration is sent under the name interval. heartCount is incremented first, so the first
     * heartbeat reports 1.
     */
    public void sendHeartbeat(int progress, int duration) {
        Action act = new Action("heartbeat");
        act.addParam("prg", String.valueOf(progress));
        act.addParam("interval", String.valueOf(duration));
        this.heartCount++;
        act.addParam("heartCount", String.valueOf(this.heartCount));
        this.acts.add(act);
    }

    /**
     * Stores the enum's toString(). A null argument is ignored and leaves any earlier value
     * staged, so only bldMsg clears bitStream.
     */
    public void setBitStream(StreamType bitStream) {
        if (bitStream != null) {
            this.bitStream = bitStream.toString();
        }
    }

    public void setBitStream(String bitStream) {
        if (bitStream != null) {
            this.bitStream = bitStream;
        }
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setNetworkModel(NetworkModel networkType) {
        this.networkModel = networkType;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setType(PlayType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void startAD() {
        this.acts.add(new Action("start_ad"));
    }

    public void startCload() {
        this.acts.add(new Action("start_cload"));
    }

    public void startGslb() {
        this.acts.add(new Action("start_gslb"));
    }

    public void startInit() {
        this.acts.add(new Action("start_init"));
    }

    public void startMediaSource() {
        this.acts.add(new Action("start_media_source"));
    }

    public void startPhase(String phase) {
        this.acts.add(new Action("ext_start_" + phase));
    }

    /**
     * startType is the enum's toString() and is left out when start is null.
     */
    public void startPlay(PlayStart start) {
        Action act = new Action("start_play");
        if (start != null) {
            act.addParam("startType", start.toString());
        }
        this.acts.add(act);
    }

    public void startTheatreChain() {
        this.acts.add(new Action("start_theatre_chain"));
    }

    public void startUserCenter() {
        this.acts.add(new Action("start_user_center"));
    }

    public void switchBitStream(StreamType bitStream) {
        // The action name here is switch_bitStream, while MusicPlay uses switch_bit_stream.
        Action act = new Action("switch_bitStream");
        if (bitStream != null) {
            act.addParam("bitStream", bitStream.toString());
        }
        this.acts.add(act);
    }

    public void switchBitStream(String bitStream) {
        Action act = new Action("switch_bitStream");
        if (bitStream != null) {
            act.addParam("bitStream", bitStream);
        }
        this.acts.add(act);
    }

    public void switchNetworkModel(NetworkModel networkModel) {
        // A null model still records the action, just without a networkModel parameter.
        Action act = new Action("switch_network_model");
        if (networkModel != null) {
            act.addParam("networkModel", networkModel.getId());
        }
        this.acts.add(act);
    }

    public void switchStation(String station) {
        Action act = new Action("switch_station");
        act.addParam("stationId", station);
        this.acts.add(act);
    }
}
