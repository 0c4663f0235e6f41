/*
 * Holds one tracking event: identity fields fixed at construction, including the creation time,
 * plus a string property map filled by addProp and the setters. bldMsg turns it into an
 * EventRequest, adding client info, hardware type, widget, push id, result, app version and run
 * id, and then empties the property map. Properties added before bldMsg are therefore sent once; a
 * second build carries only the fields it adds itself.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.util.Logger;
import com.letv.tracker.msg.proto.EventRequest;
import com.letv.tracker.msg.proto.EventRequestBuilder;
import com.letv.tracker.msg.proto.PropertyFactory;
import com.letv.tracker.msg.proto.PropertyEntry;
import com.letv.tracker.msg.ClientInfo;
import com.letv.tracker.msg.bean.AppVersion;
import com.letv.tracker2.enums.EventResult;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.TriggerSourceType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class Event
{
    private static final String TAG = "AgnesTracker_Event";
    private String appId;
    private String appRunId;
    private AppVersion appVer;
    private String id;
    /**
     * A HashMap, so properties are added to the message in hash order, not insertion order.
     */
    private Map<String, String> props = new HashMap<String, String>();
    private String pushId;
    private EventResult result;
    private long timestamp;
    private String widgetId;

    /**
     * The four constructors differ only in whether a widgetId is given and whether the id comes
     * from an EventType or a raw string. The timestamp is taken here, not when the message is
     * built.
     */
    Event(String appId, String appRunId, AppVersion appVer, EventType type)
    {
        this.appId = appId;
        this.appVer = appVer;
        this.id = type.getEventId();
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    Event(String appId, String appRunId, AppVersion appVer, String eventId)
    {
        this.appId = appId;
        this.appVer = appVer;
        this.id = eventId;
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    Event(String appId, String appRunId, AppVersion appVer, String widgetId, EventType type)
    {
        this.appId = appId;
        this.appVer = appVer;
        this.widgetId = widgetId;
        this.id = type.getEventId();
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    Event(String appId, String appRunId, AppVersion appVer, String widgetId, String eventId)
    {
        this.appId = appId;
        this.appVer = appVer;
        this.widgetId = widgetId;
        this.id = eventId;
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    public void addProp(Key key, String value)
    {
        // A null value is stored as an empty string.
        props.put(key.getKeyId(), (value == null) ? "" : value);
    }

    public void addProp(String key, String value)
    {
        // A custom key that matches a predefined Key id is stored as "ERR:" plus the key, so it
        // cannot overwrite a reserved property; for example, key k becomes "ERR:k".
        if (!Key.isExsited(key))
        {
            props.put(key, (value == null) ? "" : value);
        }
        else
        {
            props.put("ERR:"+key, (value == null) ? "" : value);
        }
    }

    public EventRequest bldMsg()
    {
        EventRequest msg = null;
        try
        {
            EventRequestBuilder builder = EventRequest.newBuilder();
            builder.setTimestamp(timestamp);
            builder.setEventId(id);
            builder.setAppId(appId);

            String phoneInfo = ClientInfo.getInfo();
	        String hardwareType = Agnes.getInstance().getHardwareType();
	        builder.setClientInfo(phoneInfo);
	        builder.setHardwareType(hardwareType);
            

            if (widgetId != null)
            {
                builder.setWidgetId(widgetId);
            }

            if (pushId != null)
            {
                builder.setPushId(pushId);
            }

            if (getResult() != null)
            {
                builder.setResult(getResult());
            }

            // app_version and app_run_id are put after user properties, so they overwrite any
            // entries with the same names.
            if (getAppVersion() != null)
            {
                props.put("app_version", getAppVersion());
            }

            props.put("app_run_id", appRunId);

            Iterator<Entry<String, String>> it = props.entrySet().iterator();
            PropertyEntry entry = null;
            while (it.hasNext())
            {
                Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
                entry = PropertyFactory.newBuilder();
                entry.setKey(pairs.getKey());
                entry.setValue(pairs.getValue());
                builder.addProperty(entry);
            }
            // Cleared only after a successful build step; if an exception occurs earlier, props
            // stay intact and the method returns null.
            props.clear();
            msg = builder.build();
        }
        catch (Exception e)
        {
            Logger.error(TAG, "", "Failed to build event request", e);
        }
        return msg;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppVersion()
    {
        // Returns null for an invalid version, which makes bldMsg leave out app_version; appVer
        // itself must not be null.
        return appVer.isValid() ? appVer.toString() : null;
    }

    public String getId()
    {
        return id;
    }

    public Map<String, String> getProps()
    {
        return props;
    }

    public String getPushId()
    {
        return pushId;
    }

    public String getResult()
    {
        // Maps the enum to its id string, or null when no result was set, which bldMsg then skips.
        return result != null ? result.getId() : null;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getWidgetId()
    {
        return widgetId;
    }

    public void setOperationMethod(Operation operation)
    {
        // Stored as an ordinary property under "op" without the Key check of addProp(String), so
        // bldMsg clears it too.
        props.put("op", operation.getId());
    }

    public void setPushId(String pushId)
    {
        this.pushId = pushId;
    }

    public void setResult(EventResult result)
    {
        this.result = result;
    }

    public void setTriggerSource(TriggerSourceType triggerSource)
    {
        // Stored under "agnes_triggersource" like other properties, so it must be set before each
        // bldMsg call to be sent.
        props.put("agnes_triggersource", triggerSource.getId());
    }
}
