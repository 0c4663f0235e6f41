package com.ralrebex.sdk.common.socket.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.ralrebex.protobuf.ByteString;
import com.ralrebex.protobuf.GeneratedMessageLite;
import com.ralrebex.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Content pushed by the cloud (socket message 3003): the ad and its callback addresses, each as a
 * template reference (hash) or template text plus the data that fills it.
 */
public final class ContentDeliveryProto {

    public static final class MagicData extends GeneratedMessageLite {
        public long hash;
        public String template = "";
        public ByteString data = ByteString.EMPTY;

        public long getHash() {
            return hash;
        }

        public String getTemplate() {
            return template;
        }

        public ByteString getData() {
            return data;
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            if (hash != 0) out.writeInt64(1, hash);
            if (!template.isEmpty()) out.writeString(2, template);
            writeBytes(out, 3, data);
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            switch (tag >>> 3) {
                case 1: hash = in.readInt64(); return true;
                case 2: template = in.readString(); return true;
                case 3: data = readBytes(in); return true;
                default: return false;
            }
        }
    }

    /** messageType: 1 ad, 2 card. */
    public static final class ContentDeliveryProtocol extends GeneratedMessageLite {
        public int messageType;
        public MagicData content = new MagicData();
        public List<MagicData> callbackAddr = new ArrayList<>();
        public String ua = "";

        public int getMessageType() {
            return messageType;
        }

        public MagicData getContent() {
            return content;
        }

        public List<MagicData> getCallbackAddrList() {
            return callbackAddr;
        }

        public String getUa() {
            return ua;
        }

        public static ContentDeliveryProtocol parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(new ContentDeliveryProtocol(), data);
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            if (messageType != 0) out.writeInt32(1, messageType);
            writeMessage(out, 2, content);
            for (MagicData d : callbackAddr) writeMessage(out, 3, d);
            if (!ua.isEmpty()) out.writeString(4, ua);
        }

        @Override
        public boolean mergeField(int tag, CodedInputStream in) throws IOException {
            switch (tag >>> 3) {
                case 1: messageType = in.readInt32(); return true;
                case 2: content = readMessage(new MagicData(), in); return true;
                case 3: callbackAddr.add(readMessage(new MagicData(), in)); return true;
                case 4: ua = in.readString(); return true;
                default: return false;
            }
        }

        @Override
        public String toString() {
            return "ContentDeliveryProtocol{messageType=" + messageType + ", callbacks=" + callbackAddr.size()
                    + ", ua=" + ua + "}";
        }
    }
}
