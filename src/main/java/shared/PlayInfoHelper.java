package shared;

/**
 * The play information of the screen (what played and how long), for its reports.
 */
public class PlayInfoHelper {
}
