/*
 * Builds and drives a QR login panel. The constructor inflates the layout, scales spacings and the
 * QR size to the screen, and links a QrCodePresenter back to this view. showQr fills the QR image,
 * up to four channel labels, and a title and subtitle taken from the extras or from string
 * resources. showLoginFailure swaps the QR for a failure tip and may schedule a delayed QR
 * re-request. hideInvalidContent, and dismiss while an ad is showing, stop the presenter's
 * polling. showInvalidContent reveals the channel row only when the last showQr set
 * hasMoreChannels.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;
import java.util.Map;

public class ExclusiveLoginView implements Marker8 {
    public Context context;
    public View rootView;
    public ViewGroup parentView;
    public ImageView bgImage;
    public ImageView qrImage;
    public FrameLayout qrContainer;
    public LinearLayout loginStateLayout;
    public ImageView loginStateIcon;
    public TextView loginStateTip;
    public TextView invalidTitle;
    public TextView invalidSubtitle;
    public LinearLayout channelsLayout;
    public TextView channelOne;
    public TextView channelTwo;
    public TextView channelThree;
    public TextView channelFour;
    /**
     * True while an ad is showing; it gates QR retries in scheduleQrRefresh and whether dismiss
     * stops the presenter.
     */
    public boolean adShowing = false;
    public Runnable retryTask;
    /**
     * Counts calls of scheduleQrRefresh that passed its guard; the third such call and any later
     * ones post nothing.
     */
    public int retryCount;
    public QrCodePresenter qrController;
    public Map<String, String> extras;
    /**
     * Pixel text size for the part of the title after its first line break, taken from the p_50
     * dimension scaled by ScreenAdapter.
     */
    public int titleLineSpacing = 0;
    /**
     * Set by showQr; true when at least one channel label was filled, so that showInvalidContent
     * shows the channel row.
     */
    public boolean hasMoreChannels = false;
    public List<ChannelGroupOuterClass.Channel> channels;

    public ExclusiveLoginView(Context cx, ViewGroup dialog) {
        this.context = cx;
        this.parentView = dialog;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_exclusive, null, false);

        bgImage = rootView.findViewById(R.id.iv_exclusive_bg);
        qrContainer = rootView.findViewById(R.id.frame_exclusive_qr_container);
        qrImage = rootView.findViewById(R.id.iv_ad_login_qr);
        loginStateLayout = rootView.findViewById(R.id.linear_ad_login_state);
        loginStateIcon = rootView.findViewById(R.id.iv_ad_login_state);
        loginStateTip = rootView.findViewById(R.id.tv_ad_login_state_tip);
        // Extra line spacing, in scaled pixels, added between title lines; the multiplier 1 leaves
        // normal spacing otherwise.
        int titleSpacing = ScreenAdapter.requireInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_15));
        invalidTitle = rootView.findViewById(R.id.tv_invalid_title);
        invalidTitle.setLineSpacing(titleSpacing, 1);
        invalidSubtitle = rootView.findViewById(R.id.tv_invalid_subtitle);
        channelsLayout = rootView.findViewById(R.id.linear_channels);
        channelOne = rootView.findViewById(R.id.tv_channel_one);
        channelTwo = rootView.findViewById(R.id.tv_channel_two);
        channelThree = rootView.findViewById(R.id.tv_channel_three);
        channelFour = rootView.findViewById(R.id.tv_channel_four);
        int tipSpacing = ScreenAdapter.requireInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_8));
        loginStateTip.setLineSpacing(tipSpacing, 1);

        // The presenter is given this view and the scaled QR size here, before any method of this
        // class asks it for a QR.
        qrController = new QrCodePresenter(rootView.getContext());
        int qrSize = ScreenAdapter.requireInstance().scaleWidth((int) rootView.getResources().getDimension(R.dimen.p_380));
        titleLineSpacing = ScreenAdapter.requireInstance().scaleSize((float) (int) rootView.getResources().getDimension(R.dimen.p_50));
        QrCodePresenter presenter = qrController;
        presenter.presenterView = this;
        presenter.qrSize = qrSize;
    }

    /**
     * Retries only while an ad is showing and the QR container is hidden. With retryCount starting
     * at 0, the first two calls each post a request 3 s later, and the third call returns because
     * retryCount becomes 3.
     */
    public final void scheduleQrRefresh() {
        if (adShowing && qrContainer.getVisibility() != View.VISIBLE) {
            retryCount++;
            if (retryCount > 2) {
                return;
            }

            // One runnable is built lazily and reused, so dismiss can remove it with
            // removeCallbacks.
            if (this.retryTask == null) {
                this.retryTask = new Runnable() {
                    @Override
                    public void run() {
                        QrCodePresenter presenter = qrController;
                        // Re-requests the login QR through the presenter's client, at the resolved
                        // QR endpoint URL, with the presenter's listener and parameters.
                        presenter.loginClient.requestLoginQr(ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_QRCODE), presenter.fetchListener, presenter.qrParams);
                    }
                };
            }
            rootView.postDelayed(retryTask, 3000L);
        }
    }

    /**
     * Cancels a pending QR retry while the view is still attached, then removes the view; the
     * loader is stopped only if an ad was showing, and adShowing is then cleared.
     */
    public void dismiss() {
        if (retryTask != null) {
            rootView.removeCallbacks(retryTask);
        }
        parentView.removeView(rootView);
        if (adShowing && qrController != null) {
            qrController.qrLoaded = false;
            qrController.loginClient.cancelPolling();
        }
        adShowing = false;
    }

    public final void hideQr() {
        qrImage.setVisibility(View.GONE);
    }

    /**
     * Hides the QR image and shows the failure icon and tip, then lets scheduleQrRefresh decide
     * whether to retry.
     */
    public void showLoginFailure() {
        hideQr();
        loginStateIcon.setImageResource(R.drawable.ic_fail);
        loginStateTip.setText(R.string.login_ad_fail);
        loginStateLayout.setVisibility(View.VISIBLE);
        scheduleQrRefresh();
    }

    /**
     * The title, subtitle and QR container always appear; the channel row appears only if the last
     * showQr filled channel labels.
     */
    public final void showInvalidContent() {
        invalidTitle.setVisibility(View.VISIBLE);
        if (hasMoreChannels) {
            channelsLayout.setVisibility(View.VISIBLE);
        }
        invalidSubtitle.setVisibility(View.VISIBLE);
        qrContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the panel, clears the presenter's loaded flag and cancels its polling, as
     * dismiss does when an ad is showing.
     */
    public void hideInvalidContent() {
        invalidTitle.setVisibility(View.GONE);
        channelsLayout.setVisibility(View.GONE);
        invalidSubtitle.setVisibility(View.GONE);
        qrContainer.setVisibility(View.GONE);
        QrCodePresenter presenter = qrController;
        presenter.qrLoaded = false;
        presenter.loginClient.cancelPolling();
    }

    public void showQr(Bitmap bitmap, Map<String, String> map) {
        qrImage.setImageBitmap(bitmap);
        loginStateLayout.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);
        this.extras = map;
        boolean hasChannels = false;
        // Channel labels are used only for a list of two or more entries. Null entries are
        // skipped, and index ends at the number of filled labels minus one, at most 3. Example:
        // [A, null, B] fills labels one and two and ends with index 1.
        if (channels != null && channels.size() > 1) {
            int index = -1;
            for (ChannelGroupOuterClass.Channel channel : channels) {
                if (channel == null) {
                    continue;
                }

                index++;
                if (index == 0) {
                    channelOne.setText(channel.getName());
                    channelOne.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    channelTwo.setText(channel.getName());
                    channelTwo.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    channelThree.setText(channel.getName());
                    channelThree.setVisibility(View.VISIBLE);
                } else {
                    channelFour.setText(channel.getName());
                    channelFour.setVisibility(View.VISIBLE);
                    // A fourth non-null channel fills the last label and ends the loop, so later
                    // channels are not shown.
                    break;
                }
            }

            if (index >= 0) {
                hasChannels = true;
                // Hides the labels after the last filled one; with index 1, labels three and four
                // are hidden and label two stays visible.
                if (index <= 2) {
                    channelFour.setVisibility(View.GONE);
                }

                if (index <= 1) {
                    channelThree.setVisibility(View.GONE);
                }

                if (index <= 0) {
                    channelTwo.setVisibility(View.GONE);
                }

                channelsLayout.setVisibility(View.VISIBLE);
            } else {
                channelsLayout.setVisibility(View.GONE);
            }
        }

        String title;
        String subTitle;
        // Multi-channel texts come from moreSubtitle and moreTitle, and single-channel ones from
        // subtitle and title. Each is HTML-decoded to plain text and falls back to a string
        // resource when missing or empty. A two-entry list with one null still takes this branch,
        // with one label filled.
        if (hasChannels) {
            hasMoreChannels = true;
            if (extras != null && !TextUtils.isEmpty(extras.get("moreSubtitle"))) {
                subTitle = Html.fromHtml(extras.get("moreSubtitle")).toString();
            } else {
                subTitle = rootView.getResources().getString(R.string.login_up_down_more_subtitle);
            }

            if (extras != null && !TextUtils.isEmpty(extras.get("moreTitle"))) {
                title = Html.fromHtml(extras.get("moreTitle")).toString();
            } else {
                title = rootView.getResources().getString(R.string.login_up_down_more_title);
            }
        } else {
            // The first entry names the channel if it exists and is not null; otherwise an empty
            // name is used.
            ChannelGroupOuterClass.Channel channel = channels != null && !channels.isEmpty() && channels.get(0) != null ? channels.get(0) : null;

            if (extras != null && !TextUtils.isEmpty(extras.get("subtitle"))) {
                subTitle = Html.fromHtml(extras.get("subtitle")).toString();
            } else {
                subTitle = rootView.getResources().getString(R.string.login_up_down_one_subtitle);
            }

            if (extras != null && !TextUtils.isEmpty(extras.get("title"))) {
                title = Html.fromHtml(extras.get("title")).toString();
                // Replaces every literal occurrence of name in the decoded title with the first
                // channel's name.
                title = title.replace("name", channel != null ? channels.get(0).getName() : "");
            } else {
                title = rootView.getResources().getString(R.string.login_up_down_one_title, channel != null ? channels.get(0).getName() : "");
            }
            hasMoreChannels = false;
            channelsLayout.setVisibility(View.GONE);
        }

        // An empty title or subtitle leaves the text the view already had.
        if (!TextUtils.isEmpty(title)) {
            int pos = -1;
            if (title.contains("\n")) {
                pos = title.indexOf("\n");
            }
            SpannableString spannableString = new SpannableString(title);
            // The part from the first line break to the end is drawn at titleLineSpacing pixels;
            // for Scan\nto watch the span covers positions 4 to 13.
            if (pos >= 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(titleLineSpacing), pos, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            invalidTitle.setText(spannableString);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            invalidSubtitle.setText(subTitle);
        }
    }
}
