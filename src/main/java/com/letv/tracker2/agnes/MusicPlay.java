/*
 * Collects the events and attributes of one music playback session and turns them into
 * AppDataCallback messages on demand. Event methods such as launch, pause or sendHeartbeat append
 * Action records to a pending list. Setters stage one-shot fields, and addProp stages free-form
 * properties. Each bldMsg call drains everything pending into a single message, stamps it with the
 * session id and the app and client details, and clears what it sent, so the next call carries
 * only what happened since. A null return means nothing was pending or building failed.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.util.Logger;
import com.letv.tracker.msg.proto.AppDataBuilder;
import com.letv.tracker.msg.proto.AppDataCallback;
import com.letv.tracker.msg.proto.PropertyEntry;
import com.letv.tracker.msg.proto.PropertyFactory;
import com.letv.tracker.msg.ClientInfo;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.AppVersion;
import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.MusicPlayMode;
import com.letv.tracker2.enums.NetworkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public final class MusicPlay {
    private static final String TAG = "AgnesTracker_MusicPlay";
    /**
     * Session id: a random UUID with its four dashes removed, giving 32 hex characters. It stays
     * the same for every message this object builds, and it is what setPreMusic copies from
     * another session.
     */
    private String id;
    /**
     * Properties pending for the next message. bldMsg adds app_version and app_run_id to this map,
     * sends every entry, then empties it.
     */
    private Map<String, String> props = new HashMap();
    /**
     * Actions recorded since the last bldMsg. They are sent in insertion order and then cleared.
     */
    private List<Action> acts = new ArrayList();
    private String appId;
    private String appRunId;
    private AppVersion appVer;
    private String albumId;
    private String bitStream;
    private String from;
    /**
     * Running heartbeat counter. It starts at 0 and is never reset, so it numbers heartbeats
     * across the whole session rather than per message.
     */
    private int heartCount;
    /**
     * Only values above 0 are reported. bldMsg sets it to -1 after sending, so it is not sent
     * again until it is set anew.
     */
    private int musicLength;
    private NetworkModel networkModel;
    private String preMusicId;
    private String songId;
    /**
     * Stops songId from being resent with every message. It becomes true once bldMsg sends the id
     * and false again on startPlay.
     */
    private boolean songIdReported = false;
    private String station;
    private String widgetId;

    MusicPlay(String appId, String appRunId, AppVersion appVer) {
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    MusicPlay(String appId, String appRunId, AppVersion appVer, String widgetId) {
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        this.widgetId = widgetId;
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Custom actions get the name prefix "ext_". For example, name "seek" with progress 30 and
     * duration 5 becomes action ext_seek with prg=30 and duration=5.
     */
    public void addAction(int progress, String name, int duration) {
        Action act = new Action("ext_" + name);
        act.addParam("prg", String.valueOf(progress));
        act.addParam("duration", String.valueOf(duration));
        this.acts.add(act);
    }

    public void addAction(int progress, String name, int duration, HashMap<String, String> params) {
        Action act = new Action("ext_" + name);
        act.addParam("prg", String.valueOf(progress));
        act.addParam("duration", String.valueOf(duration));
        // Extra params are added after prg and duration, in the map's iteration order, which
        // HashMap leaves undefined.
        for (Entry<String, String> entry : params.entrySet()) {
            act.addParam((String) entry.getKey(), (String) entry.getValue());
        }
        this.acts.add(act);
    }

    public void addProp(Key key, String value) {
        Map map = this.props;
        String keyId = key.getKeyId();
        // A null value is stored as an empty string, so the property is still sent, just with an
        // empty value.
        if (value == null) {
            value = "";
        }
        map.put(keyId, value);
    }

    public void addProp(String key, String value) {
        Map map;
        // When Key.isExsited(key) is true, the value is kept under "ERR:" plus the key rather than
        // the plain key. For example, key "foo" is stored as "ERR:foo".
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
        Action act = new Action("begin_buffer");
        act.addParam("prg", String.valueOf(progress));
        // A null cause simply leaves the cause parameter out.
        if (cause != null) {
            act.addParam("cause", cause.getId());
        }
        this.acts.add(act);
    }

    public AppDataCallback bldMsg() {
        try {
            AppDataBuilder builder = AppDataCallback.builder();
            boolean updated = false;
            // songId itself stays set after sending. Only the songIdReported flag keeps it from
            // going out again, until startPlay clears the flag.
            if (this.songId != null && !this.songIdReported) {
                builder.setSongId(this.songId);
                updated = true;
                this.songIdReported = true;
            }
            // Each staged field from here on is sent once and then reset, so a value set once
            // appears in exactly the next message.
            if (this.albumId != null) {
                builder.setAlbumId(this.albumId);
                updated = true;
                this.albumId = null;
            }
            // A musicLength of 0 or below is never sent. After sending, the field becomes -1.
            if (this.musicLength > 0) {
                builder.setMusicLength(this.musicLength);
                updated = true;
                this.musicLength = -1;
            }
            if (this.bitStream != null) {
                builder.setBitStream(this.bitStream);
                updated = true;
                this.bitStream = null;
            }
            if (this.from != null) {
                builder.setFrom(this.from);
                updated = true;
                this.from = null;
            }
            if (this.station != null) {
                builder.setStation(this.station);
                updated = true;
                this.station = null;
            }
            if (this.networkModel != null) {
                builder.setNetworkModelId(this.networkModel.getId());
                updated = true;
                this.networkModel = null;
            }
            if (this.preMusicId != null) {
                builder.setPreMusicId(this.preMusicId);
                updated = true;
                this.preMusicId = null;
            }
            if (!this.acts.isEmpty()) {
                for (Action act : this.acts) {
                    builder.addAction(ClientInfo.toMessage(act));
                }
                this.acts.clear();
                updated = true;
            }
            // Props alone are enough to build a message, for example after only setPlayMode or
            // addProp. Only when nothing at all is pending is null returned.
            if (!updated && this.props.isEmpty()) {
                return null;
            }
            // app_version and app_run_id are added after the emptiness check, so they never cause
            // a message by themselves.
            if (getAppVersion() != null) {
                this.props.put("app_version", getAppVersion());
            }
            this.props.put("app_run_id", this.appRunId);
            for (Entry<String, String> entry : this.props.entrySet()) {
                PropertyEntry prop = PropertyFactory.create();
                prop.setKey((String) entry.getKey());
                prop.setValue((String) entry.getValue());
                builder.addProperty(prop);
            }
            // Clearing also drops app_version and app_run_id, which are added again on the next
            // build.
            this.props.clear();
            builder.setTimestamp(System.currentTimeMillis());
            builder.setId(this.id);
            if (this.appId != null) {
                builder.setAppId(this.appId);
            }
            if (this.widgetId != null) {
                builder.setWidgetId(this.widgetId);
            }
            // Client id and hardware type are looked up on every build rather than stored in the
            // session.
            String cid = ClientInfo.getClientId();
            String hardwareType = Agnes.getInstance().getHardwareType();
            builder.setClientId(cid);
            builder.setHardwareType(hardwareType);
            return builder.build();
        } catch (Exception e) {
            Logger.log(TAG, "", "Failed to build music play request", e);
            return null;
        }
    }

    public void cancel(int progress) {
        Action act = new Action("cancel");
        act.addParam("prg", String.valueOf(progress));
        this.acts.add(act);
    }

    public void endBuffer() {
        this.acts.add(new Action("end_buffer"));
    }

    public void endInit() {
        this.acts.add(new Action("end_init"));
    }

    public void endLoad() {
        this.acts.add(new Action("end_load"));
    }

    public void failed(int progress, String errMsg) {
        Action act = new Action("failed");
        act.addParam("prg", String.valueOf(progress));
        act.addParam("errMsg", errMsg);
        this.acts.add(act);
    }

    public void finish() {
        this.acts.add(new Action("finish"));
    }

    public String getAppVersion() {
        // Returns null for a version whose isValid is false, which makes bldMsg skip the
        // app_version property.
        return this.appVer.isValid() ? this.appVer.toString() : null;
    }

    public String getId() {
        return this.id;
    }

    public void launch() {
        this.acts.add(new Action("launch"));
    }

    public void moveTo(int from, int to) {
        Action act = new Action("move_to");
        act.addParam("from", String.valueOf(from));
        act.addParam("to", String.valueOf(to));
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
     * interval is passed through as given. heartCount is incremented before it is added, so the
     * first heartbeat carries heartCount=1, the second 2, and so on.
     */
    public void sendHeartbeat(int progress, int interval) {
        Action act = new Action("heartbeat");
        act.addParam("prg", String.valueOf(progress));
        act.addParam("interval", String.valueOf(interval));
        this.heartCount++;
        act.addParam("heartCount", String.valueOf(this.heartCount));
        this.acts.add(act);
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setBitStream(String bitStream) {
        this.bitStream = bitStream;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMusicLength(int musicLength) {
        this.musicLength = musicLength;
    }

    public void setNetworkModel(NetworkModel networkModel) {
        this.networkModel = networkModel;
    }

    /**
     * The play mode goes into props rather than into an action, so it is sent once with the next
     * message. A null mode is ignored.
     */
    public void setPlayMode(MusicPlayMode mode) {
        if (mode != null) {
            this.props.put("playMode", mode.toString());
        }
    }

    public void setPreMusic(MusicPlay musicPlay) {
        // Only the other session's id is kept. It is sent as preMusicId in the next message and
        // then cleared.
        this.preMusicId = musicPlay.getId();
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void startInit() {
        this.acts.add(new Action("start_init"));
    }

    public void startLoad() {
        this.acts.add(new Action("start_load"));
    }

    /**
     * Starting play re-arms songId reporting, so the current song id goes out again with the next
     * message.
     */
    public void startPlay() {
        this.acts.add(new Action("start_play"));
        this.songIdReported = false;
    }

    public void switchBitStream(String bitStream) {
        Action act = new Action("switch_bit_stream");
        // Unlike setBitStream, this records the change as an action in the event list instead of a
        // one-shot message field.
        act.addParam("bitStream", bitStream);
        this.acts.add(act);
    }

    public void switchNetworkModel(NetworkModel networkModel) {
        Action act = new Action("switch_network_model");
        if (networkModel != null) {
            act.addParam("networkModel", networkModel.getId());
        }
        this.acts.add(act);
    }

    public void switchPlayMode(MusicPlayMode mode) {
        Action act = new Action("switch_play_mode");
        if (mode != null) {
            act.addParam("playMode", mode.toString());
        }
        this.acts.add(act);
    }

    public void switchStation(String station) {
        Action act = new Action("switch_station");
        act.addParam("stationId", station);
        this.acts.add(act);
    }
}
