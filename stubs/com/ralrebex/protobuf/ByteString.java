// A stand-in for com.ralrebex.protobuf.ByteString (protobuf-lite under a renamed package): the members
// the code calls, handing on to com.google.protobuf.ByteString.
package com.ralrebex.protobuf;

public final class ByteString {

    public static final ByteString EMPTY = new ByteString(com.google.protobuf.ByteString.EMPTY);

    public final com.google.protobuf.ByteString bytes;

    public ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] data) {
        return data.length == 0 ? EMPTY : new ByteString(com.google.protobuf.ByteString.copyFrom(data));
    }

    public static ByteString copyFromUtf8(String text) {
        return text.isEmpty() ? EMPTY : new ByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public String toStringUtf8() {
        return bytes.toStringUtf8();
    }

    public int size() {
        return bytes.size();
    }

    public boolean isEmpty() {
        return bytes.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && bytes.equals(((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return bytes.toString();
    }
}
