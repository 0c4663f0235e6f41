/*
 * Adapts a protobuf Parser to the StreamParser contract, so each stream is decoded into a message
 * of type T by the supplied parser.
 */
package com.ralredor.tvcore.net;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;

public class ProtobufConverter<T> extends StreamParser<T> {

  private Parser<T> parser;

  public ProtobufConverter(Parser<T> parser) {
    this.parser = parser;
  }

  @Override
  public T parse(InputStream stream) throws InvalidProtocolBufferException {
    return parser.parseFrom(stream);
  }

}
