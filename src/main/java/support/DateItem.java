package support;

/**
 * A day of the time-shift date row: its key (yyyyMMdd) and the texts shown.
 */
public class DateItem {
    public String dateKey;
    public String weekText;
    public String dateText;
    public String dayText;
    public int position;
}
