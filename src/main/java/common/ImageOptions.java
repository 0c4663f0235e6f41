package common;

import com.bumptech.glide.load.DecodeFormat;

/**
 * How a picture is loaded: its placeholder and decode format.
 */
public class ImageOptions {
    public int placeholder;
    public DecodeFormat format = DecodeFormat.PREFER_RGB_565;

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public static ImageOptions createDefault() {
        ImageOptions options = new ImageOptions();
        options.format = DecodeFormat.PREFER_ARGB_8888;
        return options;
    }

    public ImageOptions setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageOptions setFormat(DecodeFormat format) {
        this.format = format;
        return this;
    }

    public ImageOptions placeholder(int placeholder) {
        return setPlaceholder(placeholder);
    }

    public ImageOptions format(DecodeFormat format) {
        return setFormat(format);
    }
}
