package app.core;

public final class MessageEncoder implements ResultCallback6 {

  @Override
  public void onResult(EncoderContext context) {
    int newMode;
    int encodingRun;
    StringBuilder buffer = new StringBuilder();
    buffer.append('\u0000');
    while (context.hasMore()) {
      buffer.append(context.getCurrentChar());
      EncoderContext encoderContext = context;
      encoderContext.pos++;
      newMode = StringUtils.getEncodingRun(context.msg, context.pos, 5);
      if (newMode != 5) {
        encoderContext.newEncoding = newMode;
        break;
      }
    }
    int dataCount = buffer.length() - 1;
    encodingRun = context.getCodewordCount() + dataCount + 1;
    context.updateSymbolInfo(encodingRun);
    newMode = context.lastSymbolInfo.getDataCapacity() - encodingRun > 0 ? 1 : 0;
    if (context.hasMore() || newMode != 0) {
      if (dataCount <= 249) {
        buffer.setCharAt(0, (char) dataCount);
      } else if (dataCount <= 249 || dataCount > 1555) {
        throw new IllegalStateException(StringUtils2.format("Message length not in valid ranges: ", dataCount));
      } else {
        buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
        buffer.insert(1, (char) (dataCount % 250));
      }
    }
    for (int i = 0, size = buffer.length(); i < size; i++) {
      char codewords = buffer.charAt(i);
      encodingRun = (((context.getCodewordCount() + 1) * 149) % 255) + 1 + codewords;
      if (encodingRun > 255) {
        context.codewords.append((char) (encodingRun - 256));
      } else {
        context.codewords.append((char) encodingRun);
      }
    }
  }
}
