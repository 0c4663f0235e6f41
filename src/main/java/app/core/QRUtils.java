package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps for the app's scan-to-phone codes.
 */
public class QRUtils {

    /**
     * A size x size black-on-white QR code of content, with a quiet zone of margin modules.
     * Returns null for empty content or when the content does not fit a QR code.
     */
    public static Bitmap createQrBitmap(String content, int size, int margin) {
        return createQrBitmap(content, size, margin, 0xFFFFFFFF);
    }

    /**
     * The same code, black on the given background colour.
     */
    public static Bitmap createQrBitmap(String content, int size, int margin, int backgroundColor) {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /**
     * A size x size QR code of content with no quiet zone.
     */
    public static Bitmap createPlainQrBitmap(String content, int size, int margin) {
        return createQrBitmap(content, size, 0);
    }

    /**
     * The code with the drawable logoRes drawn in its middle (a fifth of its width); the code as it
     * is when there is no such drawable.
     */
    public static Bitmap decorateQrBitmap(Bitmap qr, Context context, int logoRes) {
        if (qr == null || context == null || logoRes == 0) {
            return qr;
        }
        Drawable logo;
        try {
            logo = context.getResources().getDrawable(logoRes);
        } catch (Exception e) {
            return qr;
        }
        if (logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        int side = result.getWidth() / 5;
        int left = (result.getWidth() - side) / 2;
        int top = (result.getHeight() - side) / 2;
        logo.setBounds(new Rect(left, top, left + side, top + side));
        logo.draw(new Canvas(result));
        return result;
    }

    /**
     * The "c" flag of the scan-to-phone links: the device is a TV.
     */
    public static boolean hasCParam(Context context) {
        return context != null && StringUtils2.isTvDevice(context);
    }
}
