package app.core;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateTypeAdapter extends ValueCodec<Date> {
  public static final CodecFactory FACTORY = new CodecFactory() {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    @Override
    public <T> ValueCodec<T> create(CodecRegistry codecRegistry, TypeToken<T> typeToken) {
      // Only exactly java.sql.Date matches; null tells the registry this factory does not handle
      // the type.
      return typeToken.getRawType() == Date.class ? (ValueCodec<T>) new DateTypeAdapter() : null;
    }
  };

  /**
   * SimpleDateFormat is not thread-safe, hence the synchronized read and write. Month names follow
   * the device default locale.
   */
  public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

  @Override public synchronized Date read(TokenReader in) {
    // A JSON null is consumed and read as null.
    if (in.peek() == TokenType.NULL) {
      in.nextNull();
      return null;
    }
    try {
      java.util.Date date = format.parse(in.nextString());
      // Only the date part survives; the time of day is midnight in the default time zone.
      return new Date(date.getTime());
    } catch (ParseException e) {
      throw new MalformedDataException(e);
    }
  }

  @Override public synchronized void write(TokenWriter out, Date value) {
    out.value(value == null ? null : format.format(value));
  }
}
