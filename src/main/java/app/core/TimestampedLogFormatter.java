/*
 * Formats log lines as a millisecond timestamp, level name, title and content joined by "|"; the
 * overload without a timestamp uses the current wall-clock time.
 */
package app.core;

public class TimestampedLogFormatter implements TextFormatter, TimeStampFormatter
{

    @Override
    public CharSequence format(int level, String title, String content)
    {
        long timestamp = System.currentTimeMillis();
        return format(timestamp, level, title, content);
    }

    @Override
    public CharSequence format(long timestamp, int level, String title, String content)
    {
        return Long.toString(timestamp) + "|" + StringUtils2.levelName(level) + "|" + title + "|"
                + content;
    }

}
