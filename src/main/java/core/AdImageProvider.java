package core;

/**
 * The picture of the ad that counts down beside the channel.
 */
public class AdImageProvider {
    private static final AdImageProvider instance = new AdImageProvider();
    public String imageUrl = "";

    public static AdImageProvider getInstance() {
        return instance;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
