package com.ralrebex.localserver.msg.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.ralrebex.protobuf.ByteString;
import com.ralrebex.protobuf.GeneratedMessageLite;
import com.ralrebex.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The message that the apps of one device exchange over the local server (127.0.0.1), one per
 * length-prefixed frame.
 */
public final class AppSocketProto {

    public static final class AppSocket extends GeneratedMessageLite {
        public int appId;
        public int messageType;
        public int compressType;
        public int encryptType;
        public ByteString data = ByteString.EMPTY;
        public long deviceId;
        public boolean deviceIdValid;
        public int running;
        public int ability;
        public int tvId;
        public int vendorId;
        public String vendorName = "";
        public long configTs;

        public int getAppId() {
            return appId;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getCompressType() {
            return compressType;
        }

        public int getEncryptType() {
            return encryptType;
        }

        public ByteString getData() {
            return data;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public boolean getDeviceIdValid() {
            return deviceIdValid;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AppSocket parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(new AppSocket(), data);
        }

        public static AppSocket parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            if (appId != 0) out.writeInt32(1, appId);
            if (messageType != 0) out.writeInt32(2, messageType);
            if (compressType != 0) out.writeInt32(3, compressType);
            if (encryptType != 0) out.writeInt32(4, encryptType);
            writeBytes(out, 5, data);
            if (deviceId != 0) out.writeInt64(6, deviceId);
            if (deviceIdValid) out.writeBool(7, deviceIdValid);
            if (running != 0) out.writeInt32(8, running);
            if (ability != 0) out.writeInt32(9, ability);
            if (tvId != 0) out.writeInt32(10, tvId);
            if (vendorId != 0) out.writeInt32(11, vendorId);
            if (!vendorName.isEmpty()) out.writeString(12, vendorName);
            if (configTs != 0) out.writeInt64(13, configTs);
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            switch (tag >>> 3) {
                case 1: appId = in.readInt32(); return true;
                case 2: messageType = in.readInt32(); return true;
                case 3: compressType = in.readInt32(); return true;
                case 4: encryptType = in.readInt32(); return true;
                case 5: data = readBytes(in); return true;
                case 6: deviceId = in.readInt64(); return true;
                case 7: deviceIdValid = in.readBool(); return true;
                case 8: running = in.readInt32(); return true;
                case 9: ability = in.readInt32(); return true;
                case 10: tvId = in.readInt32(); return true;
                case 11: vendorId = in.readInt32(); return true;
                case 12: vendorName = in.readString(); return true;
                case 13: configTs = in.readInt64(); return true;
                default: return false;
            }
        }

        @Override
        public String toString() {
            return "AppSocket{appId=" + appId + ", messageType=" + messageType + ", compressType=" + compressType
                    + ", encryptType=" + encryptType + ", data=" + data.size() + " bytes, deviceId=" + deviceId
                    + ", valid=" + deviceIdValid + ", running=" + running + ", ability=" + ability + ", tvId=" + tvId
                    + ", vendorId=" + vendorId + ", vendorName=" + vendorName + ", configTs=" + configTs + "}";
        }

        public static final class Builder {
            public final AppSocket message = new AppSocket();

            public Builder setAppId(int value) {
                message.appId = value;
                return this;
            }

            public Builder setMessageType(int value) {
                message.messageType = value;
                return this;
            }

            public Builder setCompressType(int value) {
                message.compressType = value;
                return this;
            }

            public Builder setEncryptType(int value) {
                message.encryptType = value;
                return this;
            }

            public Builder setData(ByteString value) {
                message.data = value == null ? ByteString.EMPTY : value;
                return this;
            }

            public Builder setDeviceId(long value) {
                message.deviceId = value;
                return this;
            }

            public Builder setDeviceIdValid(boolean value) {
                message.deviceIdValid = value;
                return this;
            }

            public Builder setRunning(int value) {
                message.running = value;
                return this;
            }

            public Builder setAbility(int value) {
                message.ability = value;
                return this;
            }

            public Builder setTvId(int value) {
                message.tvId = value;
                return this;
            }

            public Builder setVendorId(int value) {
                message.vendorId = value;
                return this;
            }

            public Builder setVendorName(String value) {
                message.vendorName = value == null ? "" : value;
                return this;
            }

            public Builder setConfigTs(long value) {
                message.configTs = value;
                return this;
            }

            public AppSocket build() {
                return message;
            }
        }
    }
}
