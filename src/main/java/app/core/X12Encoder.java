package app.core;

/**
 * ANSI X12 encodation.
 */
public final class X12Encoder extends C40Encoder {

	@Override
	public void onResult(EncoderContext context) {
		final StringBuilder buffer = new StringBuilder();
		while (context.hasMore()) {
			char c = context.getCurrentChar();
			context.pos++;

			encodeChar(c, buffer);

			if (buffer.length() % 3 == 0) {
				C40Encoder.encodeTriple(context, buffer);

				int newMode = StringUtils.lookAheadTest(context.msg, context.pos, 3);
				if (newMode != 3) {
					context.newEncoding = newMode;
					break;
				}
			}
		}
		finish(context, buffer);
	}

	@Override
	public int encodeChar(char c, StringBuilder sb) {
		if (c == '\r') {
			sb.append('\u0000');
		} else if (c == '*') {
			sb.append('\u0001');
		} else if (c == '>') {
			sb.append('\u0002');
		} else if (c ==' ') {
			sb.append('\u0003');
		} else if (c >= '0' && c <= '9') {
			sb.append((char) (c - 48 + 4));
		} else if (c >= 'A' && c <= 'Z') {
			sb.append((char) (c - 65 + 14));
		} else {
			StringUtils.illegalCharacter(c);
		}
		return 1;
	}

	@Override
	public void finish(EncoderContext context, StringBuilder buffer) {
		context.updateSymbolInfo();
		int available = context.lastSymbolInfo.getDataCapacity() - context.getCodewordCount();
		int count = buffer.length();
		if (count == 2) {
			context.codewords.append('\u00fe'); // Unlatch
			context.pos -= 2;
			context.newEncoding = 0;
		} else if (count == 1) {
			context.pos--;
			if (available > 1) {
				context.codewords.append('\u00fe'); // Unlatch
			}
			context.newEncoding = 0;
		}
	}

	@Override
	public int getShiftSize() {
		return 3;
	}
}
