package com.ralrebex.localserver.msg.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.ralrebex.protobuf.ByteString;
import com.ralrebex.protobuf.GeneratedMessageLite;
import com.ralrebex.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages between the master app of a device and the cloud: Upstream to the cloud, Downstream
 * from it, each carrying the AppSockets of the device's apps; KVPair is a string map (config and
 * message payloads).
 */
public final class RalrebexSocketProto {

    /** One app's message: data is the serialized AppSocket. */
    public static final class AppData extends GeneratedMessageLite {
        public int appId;
        public int messageType;
        public ByteString data = ByteString.EMPTY;

        public ByteString getData() {
            return data;
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            if (appId != 0) out.writeInt32(1, appId);
            if (messageType != 0) out.writeInt32(2, messageType);
            writeBytes(out, 3, data);
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            switch (tag >>> 3) {
                case 1: appId = in.readInt32(); return true;
                case 2: messageType = in.readInt32(); return true;
                case 3: data = readBytes(in); return true;
                default: return false;
            }
        }

        @Override
        public String toString() {
            return "AppData{appId=" + appId + ", messageType=" + messageType + ", data=" + data.size() + " bytes}";
        }
    }

    /** type: 1 sync, 2 add, 3 delete, 4 heartbeat, 5 business. */
    public static final class Upstream extends GeneratedMessageLite {
        public int type;
        public long deviceId;
        public int appId;
        public List<AppData> appData = new ArrayList<>();
        public KVPair info = new KVPair();

        public List<AppData> getAppDataList() {
            return appData;
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            if (type != 0) out.writeInt32(1, type);
            if (deviceId != 0) out.writeInt64(2, deviceId);
            if (appId != 0) out.writeInt32(3, appId);
            for (AppData d : appData) writeMessage(out, 4, d);
            if (!info.items.isEmpty()) writeMessage(out, 5, info);
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            switch (tag >>> 3) {
                case 1: type = in.readInt32(); return true;
                case 2: deviceId = in.readInt64(); return true;
                case 3: appId = in.readInt32(); return true;
                case 4: appData.add(readMessage(new AppData(), in)); return true;
                case 5: info = readMessage(new KVPair(), in); return true;
                default: return false;
            }
        }

        @Override
        public String toString() {
            return "Upstream{type=" + type + ", deviceId=" + deviceId + ", appId=" + appId + ", appData=" + appData
                    + ", info=" + info.items + "}";
        }
    }

    public static final class Downstream extends GeneratedMessageLite {
        public long deviceId;
        public List<AppData> appData = new ArrayList<>();

        public List<AppData> getAppDataList() {
            return appData;
        }

        public static Downstream parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(new Downstream(), data);
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            if (deviceId != 0) out.writeInt64(1, deviceId);
            for (AppData d : appData) writeMessage(out, 2, d);
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            switch (tag >>> 3) {
                case 1: deviceId = in.readInt64(); return true;
                case 2: appData.add(readMessage(new AppData(), in)); return true;
                default: return false;
            }
        }

        @Override
        public String toString() {
            return "Downstream{deviceId=" + deviceId + ", appData=" + appData + "}";
        }
    }

    /** map<string, string> items = 1; each entry a message of key = 1, value = 2. */
    public static final class KVPair extends GeneratedMessageLite {
        public Map<String, String> items = new LinkedHashMap<>();

        public Map<String, String> getItemsMap() {
            return Collections.unmodifiableMap(items);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static KVPair parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(new KVPair(), data);
        }

        public static KVPair parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            for (Map.Entry<String, String> e : items.entrySet()) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                CodedOutputStream entry = CodedOutputStream.newInstance(bytes);
                entry.writeString(1, e.getKey());
                entry.writeString(2, e.getValue());
                entry.flush();
                out.writeByteArray(1, bytes.toByteArray());
            }
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            if (tag >>> 3 != 1) {
                return false;
            }
            CodedInputStream entry = CodedInputStream.newInstance(in.readByteArray());
            String key = "", value = "";
            for (int t = entry.readTag(); t != 0; t = entry.readTag()) {
                if (t >>> 3 == 1) key = entry.readString();
                else if (t >>> 3 == 2) value = entry.readString();
                else entry.skipField(t);
            }
            items.put(key, value);
            return true;
        }

        public static final class Builder {
            public final KVPair message = new KVPair();

            public Builder putItems(String key, String value) {
                message.items.put(key, value);
                return this;
            }

            public KVPair build() {
                return message;
            }
        }
    }
}
