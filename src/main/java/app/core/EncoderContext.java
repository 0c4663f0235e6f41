/*
 * Holds Data Matrix encoding state: the message as ISO-8859-1 characters, a read position, the
 * codewords written so far, and the symbol size chosen for them.
 */
package app.core;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;

public final class EncoderContext {

  public final String msg;
  public SymbolShapeHint shape;
  public int pos;
  public final StringBuilder codewords;
  public int newEncoding;
  public SymbolInfo lastSymbolInfo;
  public int skipAtEnd;

  public Dimension symbolInfo;

  public Dimension newSymbolInfo;

  public EncoderContext(String msg) {
    byte[] msgBinary = msg.getBytes(Charset.forName("ISO-8859-1"));
    StringBuilder sb = new StringBuilder(msgBinary.length);
    for (byte b : msgBinary) {
      char ch = (char) (b & 0xff);
      // A '?' byte where the input had another character means the charset could not map it, so
      // the message is refused; indexes line up because ISO-8859-1 gives one byte per character.
      if (ch == '?' && msg.charAt(sb.length()) != '?') {
        throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
      }
      sb.append(ch);
    }
    this.msg = sb.toString();
    this.shape = SymbolShapeHint.FORCE_NONE;
    this.codewords = new StringBuilder(msg.length());
    newEncoding = -1;
  }

  public char getCurrentChar() {
    return msg.charAt(pos);
  }

  // 检查codewords总长度
  public int getCodewordCount() {
    return this.codewords.length();
  }

  public boolean hasMore() {
    // The last skipAtEnd characters are excluded: with a 10-character message and skipAtEnd 2,
    // hasMore is false from pos 8.
    return pos < msg.length() - skipAtEnd;
  }

  // 根据当前要求+已经编码后的长度按规范选择尺寸格式
  public void updateSymbolInfo() {
    updateSymbolInfo(getCodewordCount());
  }

  // 当前尺寸的容量不足时重新查找尺寸
  public void updateSymbolInfo(int len) {
    // A new size is looked up only when none is chosen yet or the count exceeds its data capacity,
    // e.g. 9 codewords against a capacity of 8; with fail set, lookup throws if no size fits.
    if (this.lastSymbolInfo == null || len > this.lastSymbolInfo.getDataCapacity()) {
      this.lastSymbolInfo = SymbolInfo.lookup(len, shape, symbolInfo, newSymbolInfo, true);
    }
  }
}
