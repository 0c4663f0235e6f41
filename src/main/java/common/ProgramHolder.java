package common;

/**
 * The programme the play bill shows.
 */
public class ProgramHolder {
    public static Object current;

    public static void setCurrent(Object program) {
        current = program;
    }
}
