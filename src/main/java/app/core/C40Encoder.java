package app.core;

public class C40Encoder implements ResultCallback6 {
    @Override
    public void onResult(EncoderContext encoderContext) {
        StringBuilder buffer = new StringBuilder();
        while (true) {
            if (!encoderContext.hasMore()) {
                break;
            }
            char c = encoderContext.getCurrentChar();
            encoderContext.pos++;
            int lastCharSize = encodeChar(c, buffer);
            int unwrittenCount = (buffer.length() / 3) * 2;
            int curCodewordCount = encoderContext.getCodewordCount() + unwrittenCount;
            encoderContext.updateSymbolInfo(curCodewordCount);
            int available = encoderContext.lastSymbolInfo.getDataCapacity() - curCodewordCount;
            if (!encoderContext.hasMore()) {
                StringBuilder removed = new StringBuilder();
                if (buffer.length() % 3 == 2 && (available < 2 || available > 2)) {
                    lastCharSize = backtrack(encoderContext, buffer, removed, lastCharSize);
                }
                while (buffer.length() % 3 == 1) {
                    if (lastCharSize <= 3 && available == 1) {
                        break;
                    }
                    lastCharSize = backtrack(encoderContext, buffer, removed, lastCharSize);
                }
                break;
            } else if (buffer.length() % 3 == 0) {
                int nextMode = StringUtils.lookAheadTest((CharSequence) encoderContext.msg, encoderContext.pos, getShiftSize());
                if (nextMode != getShiftSize()) {
                    encoderContext.newEncoding = nextMode;
                    break;
                }
            }
        }
        finish(encoderContext, buffer);
    }

    public final int backtrack(EncoderContext encoderContext, StringBuilder buffer, StringBuilder removed, int lastCharSize) {
        int unwritten = buffer.length();
        buffer.delete(unwritten - lastCharSize, unwritten);
        encoderContext.pos--;
        int lastCharSize2 = encodeChar(encoderContext.getCurrentChar(), removed);
        encoderContext.lastSymbolInfo = null;
        return lastCharSize2;
    }

    public void finish(EncoderContext encoderContext, StringBuilder buffer) {
        int unwritten = (buffer.length() / 3) * 2;
        int rest = buffer.length() % 3;
        int curCodewordCount = encoderContext.getCodewordCount() + unwritten;
        encoderContext.updateSymbolInfo(curCodewordCount);
        int available = encoderContext.lastSymbolInfo.getDataCapacity() - curCodewordCount;
        if (rest == 2) {
            buffer.append('\0');
            while (buffer.length() >= 3) {
                encodeTriple(encoderContext, buffer);
            }
            if (encoderContext.hasMore()) {
                encoderContext.codewords.append((char) 254);
            }
        } else if (available == 1 && rest == 1) {
            while (buffer.length() >= 3) {
                encodeTriple(encoderContext, buffer);
            }
            if (encoderContext.hasMore()) {
                encoderContext.codewords.append((char) 254);
            }
            encoderContext.pos--;
        } else if (rest == 0) {
            while (buffer.length() >= 3) {
                encodeTriple(encoderContext, buffer);
            }
            if (available > 0 || encoderContext.hasMore()) {
                encoderContext.codewords.append((char) 254);
            }
        } else {
            throw new IllegalStateException("Unexpected case. Please report!");
        }
        encoderContext.newEncoding = 0;
    }

    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\u0003');
            return 1;
        } else if (c >= '0' && c <= '9') {
            sb.append((char) ((c - '0') + 4));
            return 1;
        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) ((c - 'A') + 14));
            return 1;
        } else if (c >= 0 && c <= 31) {
            sb.append('\0');
            sb.append(c);
            return 2;
        } else if (c >= '!' && c <= '/') {
            sb.append('\u0001');
            sb.append((char) (c - '!'));
            return 2;
        } else if (c >= ':' && c <= '@') {
            sb.append('\u0001');
            sb.append((char) ((c - ':') + 15));
            return 2;
        } else if (c >= '[' && c <= '_') {
            sb.append('\u0001');
            sb.append((char) ((c - '[') + 22));
            return 2;
        } else if (c >= '`' && c <= 127) {
            sb.append('\u0002');
            sb.append((char) (c - '`'));
            return 2;
        } else if (c < 128) {
            throw new IllegalArgumentException("Illegal character: " + c);
        } else {
            sb.append("\u0001\u001e");
            return encodeChar((char) (c - 128), sb) + 2;
        }
    }

    public static void encodeTriple(EncoderContext encoderContext, StringBuilder buffer) {
        int tv = (buffer.charAt(0) * 1600) + (buffer.charAt(1) * 40) + buffer.charAt(2) + 1;
        char codeword1 = (char) (tv / 256);
        char codeword2 = (char) (tv % 256);
        encoderContext.codewords.append(new String(new char[]{codeword1, codeword2}));
        buffer.delete(0, 3);
    }

    public int getShiftSize() {
        return 1;
    }
}
