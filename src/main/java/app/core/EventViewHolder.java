package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the channel menu's event panel (shown for an event channel): the event's title,
 * its text and the QR code to take part, as the event config (MenuConfigStore) gives them; users
 * without membership get the free texts.
 */
public class EventViewHolder {
    public View root;
    public TextView titleText;
    public TextView contentText;
    public ImageView qrImage;
    public int qrSize;
    public int textSize;

    public void reset() {
        titleText.setText("");
        contentText.setText("");
        qrImage.setImageBitmap(null);
        if (textSize > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void bind() {
        PrefStore prefs = MenuConfigStore.instance.prefs;
        if (prefs == null) {
            reset();
            return;
        }
        boolean free = !LoginManager.instance.isEquityActive();
        String title = prefs.preferences.getString(free ? "free_menu_title" : "menu_title", "");
        String content = prefs.preferences.getString(free ? "free_menu_subtitle" : "menu_subtitle", "");
        titleText.setText(TextUtils.isEmpty(title) ? "" : title.replace("\\n", "\n"));
        contentText.setText(TextUtils.isEmpty(content) ? "" : content.replace("\\n", "\n"));
        Bitmap qr = QRUtils.createQrBitmap(prefs.preferences.getString("qr_code", ""), qrSize, 0);
        qrImage.setImageBitmap(qr);
    }
}
