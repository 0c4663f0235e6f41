/*
 * Holds one widget's identity (app id, run id, version and widget id) and gathers custom
 * properties for it, so that they can be sent as a tracking message. Properties set through
 * addProp are stored in a shared map. bldMsg stamps the time, client id and hardware type, copies
 * every stored property into the message, then empties the map, so each message carries only the
 * properties added since the previous build. The create methods hand the same identity fields to
 * new Event, MusicPlay and VideoPlay objects.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.util.LogUtil;
import com.letv.tracker.msg.proto.TrackMessage;
import com.letv.tracker.msg.proto.TrackMessageBuilder;
import com.letv.tracker.msg.proto.PropertyFactory;
import com.letv.tracker.msg.proto.PropertyEntry;
import com.letv.tracker.msg.ClientInfo;
import com.letv.tracker.msg.bean.AppVersion;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * Widget is to track widget util.<br>
 * 提供设置Property,创建Event,VideoPlay,MusicPlay的通道。
 */
public final class Widget {
	
	private static final String TAG= "AgnesTracker_Widget";
	private String appId;
	private AppVersion appVer;
	private String id;
	private String appRunId;
	/**
	 * Keyed by property key; adding the same key again overwrites the earlier value until bldMsg
	 * clears the map.
	 */
	private Map<String, String> props = new HashMap<String, String>();
	
	/**
	 * 
	 * @Description 构造器
	 * @param appId 应用标识
	 * @param appRunId 应用运行标识
	 * @param appVer 应用版本
	 * @param id control id
	 */
	Widget(String appId, String appRunId, AppVersion appVer, String id){
		this.appId = appId;
		this.appVer = appVer;
		this.id = id;
		this.appRunId=appRunId;
	}
	
	/**
	 * 
	 * @Description 给Widget配置属性内容
	 * @param key 数据项pk标识key
	 * @param value 数据项pk值，如果为null时，自动转成空字符串""
	 */
	public void addProp(Key key, String value){
		props.put(key.getKeyId(), value==null?"":value);
	}

    /**
     *
     * @Description 给Widget配置属性内容
     * @param key 数据项pk标识key
     * @param value 数据项pk值，如果为null时，自动转成空字符串""
     */
    public void addProp(String key, String value){
        // When Key.isExsited reports the string, the value is stored under "ERR:" plus the key, so
        // "x" becomes "ERR:x" and cannot land on that entry.
        if(!Key.isExsited(key)){
            props.put(key, value==null?"":value);
        }else{
            props.put("ERR:" + key, value==null?"":value);
        }
    }
	
	/**
	 * 
	 * @Description 构建上报数据对象
	 * @return 数据对象
	 */
	public TrackMessage bldMsg(){
		TrackMessage mc = null;
		try {
			TrackMessageBuilder mcb = TrackMessage.builder();
			
			mcb.setTime(System.currentTimeMillis());
			mcb.setAppId(appId);
			mcb.setId(id);

//----------设置公共参数----begin---
			String clientId = ClientInfo.getClientId();
			String hdt = Agnes.getInstance().getHardwareType();
			mcb.setClientId(clientId);
			mcb.setHardwareType(hdt);
//----------设置公共参数-----end--

			if(getAppVersion()!=null)props.put("app_version", getAppVersion());
			props.put("app_run_id", appRunId);
			for(Map.Entry<String, String> entry : props.entrySet()){
				PropertyEntry pe = PropertyFactory.create();
				pe.setKey(entry.getKey());
				pe.setValue(entry.getValue());
				mcb.addProperty(pe);
			}
			// The map is emptied only after every property has been copied; if an earlier step
			// throws, the properties stay for the next call.
			props.clear();
			mc = mcb.build();
		} catch (Exception e) {
			// Any failure is logged and null is returned, so callers must check for null.
			LogUtil.error(TAG,"","Failed to build widget request",e);
		}
		
		return mc;
	}
	
	/**
	 * 
	 * @Description 创建事件对象
	 * @param type 事件类型，参见{@code EventType}定义。
	 * @return 事件对象
	 */
	public Event createEvent(EventType type){
		return new Event(appId, appRunId, appVer, id, type);
	}

    /**
     *
     * @Description 创建事件对象
     * @param eventId 扩展属性用户中继传递，不建议使用
     * @return 事件对象
     */
    public Event createEvent(String eventId){

        // Event ids that EventType.isExsited reports get the same "ERR:" prefix as property keys.
        if(!EventType.isExsited(eventId)){
            return new Event(appId, appRunId, appVer, id, eventId);
        }else{
            return new Event(appId, appRunId, appVer, id, "ERR:" + eventId);
        }
    }
	
	/**
	 * 
	 * @Description 创建音乐播放事件对象
	 * @return 音乐播放事件对象
	 */
	public MusicPlay createMusicPlay(){
		return new MusicPlay(appId, appRunId, appVer, id);
	}
	
	/**
	 * 
	 * @Description 创建视频播放事件对象
	 * @return 视频播放事件对象
	 */
	public VideoPlay createVideoPlay(){
		return new VideoPlay(appId, appRunId, appVer, id);
	}

	public String getAppId() {
		return appId;
	}
	
	public String getAppVersion() {
		// Returns null when the version is not available, which makes bldMsg leave out
		// app_version.
		return appVer.isAvailable()?appVer.toString():null;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * Returns the live map, so changes made through it show up in the next bldMsg.
	 */
	public Map<String, String> getProps() {
		return props;
	}
}
