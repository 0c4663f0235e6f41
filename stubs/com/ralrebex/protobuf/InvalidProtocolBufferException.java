// A stand-in for com.ralrebex.protobuf.InvalidProtocolBufferException (protobuf-lite under a renamed
// package).
package com.ralrebex.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

    public InvalidProtocolBufferException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
