// A stand-in for com.ralrebex.protobuf.GeneratedMessageLite (protobuf-lite under a renamed package):
// the base of the project's messages. The wire format is written and read by the served
// com.google.protobuf CodedOutputStream / CodedInputStream.
package com.ralrebex.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class GeneratedMessageLite {

    public enum MethodToInvoke {
        IS_INITIALIZED,
        VISIT,
        MERGE_FROM_STREAM,
        MAKE_IMMUTABLE,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    /** Writes the set fields in field-number order. */
    public abstract void writeTo(CodedOutputStream output) throws IOException;

    /** Reads one field; returns false for a tag that this message does not know. */
    public abstract boolean mergeField(int tag, CodedInputStream input) throws IOException;

    public byte[] toByteArray() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            output.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    /** Merges the fields of data into message, skipping unknown ones. */
    public static <T extends GeneratedMessageLite> T parseFrom(T message, byte[] data)
            throws InvalidProtocolBufferException {
        try {
            CodedInputStream input = CodedInputStream.newInstance(data);
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return message;
                }
                if (!message.mergeField(tag, input) && !input.skipField(tag)) {
                    return message;
                }
            }
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
    }

    /** Reads a length-delimited sub-message. */
    public static <T extends GeneratedMessageLite> T readMessage(T message, CodedInputStream input)
            throws IOException {
        return parseFrom(message, input.readByteArray());
    }

    /** Writes a sub-message as a length-delimited field. */
    public static void writeMessage(CodedOutputStream output, int field, GeneratedMessageLite message)
            throws IOException {
        output.writeByteArray(field, message.toByteArray());
    }

    public static ByteString readBytes(CodedInputStream input) throws IOException {
        return ByteString.copyFrom(input.readByteArray());
    }

    public static void writeBytes(CodedOutputStream output, int field, ByteString value) throws IOException {
        if (value != null && !value.isEmpty()) {
            output.writeByteArray(field, value.toByteArray());
        }
    }
}
