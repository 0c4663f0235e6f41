package common;

/**
 * The home layer of the menu; refreshed after the screen resumes.
 */
public class HomeController {
    public long refreshedAt;

    public void refresh() {
        refreshedAt = System.currentTimeMillis();
    }
}
