/*
 * Describes a network host by its address, hardware identity and open, closed and named ports. It
 * passes between Android components as a Parcel and can export its ip and MAC address as JSON.
 */
package com.ralrebex.info.around;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HostBean implements Parcelable {
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public HostBean createFromParcel(Parcel in) {
            return new HostBean(in);
        }

        public HostBean[] newArray(int size) {
            return new HostBean[size];
        }
    };

    public int type = 1;
	public int level = 1;
	public int ttl = 0;
	public int port = 0;
	public String ip = null;
	public String hostname = null;
	/**
	 * Placeholder kept until a real MAC address is set, and toJson emits it unchanged.
	 */
	public String macAddress = "00:00:00:00:00:00";
	public String vendor = "Unknown";
	public String model = "Unknown";
	public HashMap<Integer, String> portNames = null;
	public HashMap<Integer, String> serviceNames = null;
	public ArrayList<Integer> openPorts = null;
	public ArrayList<Integer> closedPorts = null;
    
    public HostBean() {
    }
    
    public HostBean(Parcel in) {
    	readFromParcel(in);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	// The field order here is the wire format, and readFromParcel must read the same fields in
    	// the same order or values shift into the wrong fields.
    	dest.writeInt(type);
    	dest.writeInt(level);
    	dest.writeString(ip);
    	dest.writeString(hostname);
    	dest.writeString(macAddress);
    	dest.writeString(vendor);
    	dest.writeString(model);
    	dest.writeInt(port);
    	dest.writeInt(ttl);
    	dest.writeMap(portNames);
    	dest.writeMap(serviceNames);
    	dest.writeList(openPorts);
    	dest.writeList(closedPorts);
	}

    private void readFromParcel(Parcel in) {
    	type = in.readInt();
    	level = in.readInt();
    	ip = in.readString();
    	hostname = in.readString();
    	macAddress = in.readString();
    	vendor = in.readString();
    	model = in.readString();
    	port = in.readInt();
    	ttl = in.readInt();
    	// A null loader means the default class loader, which is enough because the keys and
    	// values are Integer and String.
    	portNames = in.readHashMap(null);
    	serviceNames = in.readHashMap(null);
    	openPorts = in.readArrayList(Integer.class.getClassLoader());
    	closedPorts = in.readArrayList(Integer.class.getClassLoader());
    }
    
	/**
	 * Returns only ip and macAddress, where put drops a null ip, and any JSONException makes the
	 * whole result null.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("ip", ip);
			json.put("macAddress", macAddress);
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}
}
