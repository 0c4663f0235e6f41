/*
 * Shows and hides a menu panel, and counts only real visibility changes in MenuStatistics. When a
 * view holder is bound, show first refreshes a QR image from a configured URL. It then picks the
 * title and subtitle by checking whether the user's stored equity time is later than server time,
 * styles the title and logs an analytics event. Only after that does it delegate to ViewToggler.
 * Texts come from MenuConfigStore preferences, with string resources used when a value is missing.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralredor.tvcore.R;
import com.umeng.analytics.MobclickAgent;

import android.content.SharedPreferences;

public class MemberMenuPresenter extends ViewToggler {
    public MenuViewHolder holder;

    public MemberMenuPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void hide(boolean forced) {
        // Counted only on a real visible-to-hidden change, so repeated hide calls add nothing.
        if (visible) {
            MenuStatistics.getInstance(context).trackHide();
        }
        super.hide(forced);
    }

    @Override
    public void show(boolean forced) {
        // Counted only when the panel was hidden, so repeated show calls are tracked once.
        if (!visible) {
            MenuStatistics.getInstance(context).trackShow();
        }
        // With no bound holder, only the base show runs and no text or image is refreshed.
        if (holder != null) {
            PrefStore configStore = MenuConfigStore.instance.store;
            // A missing store gives an empty string, which then falls back to the built-in default
            // address.
            String qrUrl = configStore != null ? configStore.preferences.getString("qr_code", "") : "";
            if (TextUtils.isEmpty(qrUrl)) {
                qrUrl = "http://weixin.qq.com/r/QR_CODE_ID";
            }
            // The image is re-encoded only when the URL changed or no image is cached; otherwise
            // the existing bitmap is reused.
            if (!qrUrl.equals(holder.qrUrl) || holder.qrBitmap == null) {
                holder.qrUrl = qrUrl;
                Bitmap newQr = null;
                try {
                    newQr = StringUtils.createQrBitmap(qrUrl, holder.qrSize, 0);
                } catch (Exception e) {
                    // keep the previous code image if encoding fails
                }
                // The old bitmap is recycled only after a new one exists, so a failed encode keeps
                // the previous image. If the first encode fails, qrBitmap stays null.
                if (newQr != null) {
                    if (holder.qrBitmap != null) {
                        holder.qrBitmap.recycle();
                    }
                    holder.qrBitmap = newQr;
                }
            }
            holder.qrView.setImageBitmap(holder.qrBitmap);
            holder.qrView.setVisibility(View.VISIBLE);
            UserPrefs userPrefs = UserManager2.getInstance().userPrefs;
            SharedPreferences userPreferences;
            long equityTime;
            // Without user preferences the time is -1, which cannot be later than a non-negative
            // server time, so the regular menu texts are used.
            if (userPrefs != null && (userPreferences = userPrefs.preferences) != null) {
                equityTime = userPreferences.getLong("equity_time", -1L);
            } else {
                equityTime = -1L;
            }
            String title = "";
            String subTitle = "";
            String event = "";
            // For example, an equity time one hour past the server clock selects the free-menu
            // texts, with the remaining time formatted into the title.
            if (equityTime > AppConfigManager.instance.getServerTimeMillis()) {
                configStore = MenuConfigStore.instance.store;
                String userTitle = configStore != null
                        ? configStore.preferences.getString("free_menu_title", "") : "";
                long expiryTime = -1L;
                UserPrefs currentPrefs = UserManager2.getInstance().userPrefs;
                if (currentPrefs != null) {
                    SharedPreferences currentPreferences = currentPrefs.preferences;
                    if (currentPreferences != null) {
                        expiryTime = currentPreferences.getLong("equity_time", -1L);
                    }
                }
                String data = StringUtils.formatRemainingTime(expiryTime);
                if (TextUtils.isEmpty(userTitle)) {
                    title = holder.rootView.getResources().getString(R.string.free_menu_title, data);
                    event = "邀请好友免更久购物台";
                } else {
                    // The "date" placeholder in the configured title is replaced by the
                    // remaining-time text, and then the HTML markup is reduced to plain text.
                    title = Html.fromHtml(userTitle.replace("date", data)).toString();
                    event = title.replace("date", "");
                }
                configStore = MenuConfigStore.instance.store;
                data = configStore != null ? configStore.preferences.getString("free_menu_subtitle", "") : "";
                subTitle = TextUtils.isEmpty(data) ?
                        holder.rootView.getResources().getString(R.string.free_menu_subtitle) :
                        Html.fromHtml(data).toString();
            } else {
                configStore = MenuConfigStore.instance.store;
                title = configStore != null ? configStore.preferences.getString("menu_title", "") : "";
                title = TextUtils.isEmpty(title) ?
                        holder.rootView.getResources().getString(R.string.menu_title) :
                        Html.fromHtml(title).toString();
                configStore = MenuConfigStore.instance.store;
                subTitle = configStore != null ? configStore.preferences.getString("menu_subtitle", "") : "";
                subTitle = TextUtils.isEmpty(subTitle) ?
                        holder.rootView.getResources().getString(R.string.menu_subtitle) :
                        Html.fromHtml(subTitle).toString();
                event = title;
            }
            // An empty title leaves whatever text the title view already shows.
            if (!TextUtils.isEmpty(title)) {
                int index = -1;
                // Everything from the first newline to the end gets titleTextSize. For example, in
                // "Menu\nFree" the span covers indices 4 to 9, so only the second line is resized.
                if (title.contains("\n")) {
                    index = title.indexOf("\n");
                }
                SpannableString styledText = new SpannableString(title);
                if (index >= 0) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(holder.titleTextSize);
                    styledText.setSpan(sizeSpan, index, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.titleView.setText(styledText);
            }
            holder.subtitleView.setText(subTitle);
            // The event value is the shown title, except for a free period without a configured
            // title, which uses a fixed label.
            MobclickAgent.onEvent(holder.rootView.getContext(), "top_channel_id", event);
        }
        super.show(forced);
    }
}
