/*
 * Builds a full-screen overlay from a layout and fills it with either a member-login channel panel
 * or a QR code with a title and subtitle. The choice depends on region type, login state and
 * region flag, and the texts come from `OfflineProgramManager` config with resource strings as
 * fallbacks. `showOffline` is the entry point: it sets the title, then calls `showChannels` or
 * `showQrCode`, each of which reattaches `rootView` to `container` and then shows or hides the
 * content. The `attached` and `channelsShown` flags record what is on screen, so repeated calls
 * can return early, and `dismiss` clears `attached`. `qrUrl` and `qrBitmap` cache the last
 * generated QR so the same text can be redisplayed.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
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
import com.ralredor.tvcore.entity.OfflineConfigResponse;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class FullScreenLoginView {
    public ViewGroup container;
    public Context context;
    public LinearLayout linearLayoutChannels;
    public FrameLayout mFrameQrContainer;
    public ImageView mIvNoLoginQr;
    public TextView mTvChannelFour;
    public TextView mTvChannelOne;
    public TextView mTvChannelThree;
    public TextView mTvChannelTwo;
    public TextView mTvInvalidTitle;
    public TextView mTvNoLoginSubtitle;
    public MemberLoginPanel mViewBigLogin;
    public View rootView;
    public ViewCallback viewCallback;
    /**
     * True once `showChannels` or `showQrCode` has put the overlay in the container. Reset only by
     * `dismiss`, and while set it lets those methods skip reattaching.
     */
    public boolean attached = false;
    /**
     * Pixel size for the title text after its first line break, derived from `p_50` in the
     * constructor.
     */
    public int titleTextSize = 0;
    public String offlineSource = "";
    public boolean channelsVisible = false;
    /**
     * Records whether the last shown mode was channels (true) or QR (false). `dismiss` uses it to
     * decide whether the login panel must be hidden.
     */
    public boolean channelsShown = false;
    /**
     * Bitmap of the last generated QR. When a new one is made, the previous bitmap is recycled
     * after the image view has switched to the new one.
     */
    public Bitmap qrBitmap = null;
    public String qrUrl;
    public int qrSize = 0;
    public int regionType = -1;
    public int regionFlag = -1;
    public boolean offlineShown = false;

    /**
     * Inflates with a null parent, so the view is only added to `container` later, by
     * `reattachToContainer`.
     */
    public FullScreenLoginView(Context context, ViewGroup viewGroup, ViewCallback viewCallback) {
        this.context = context;
        this.container = viewGroup;
        this.viewCallback = viewCallback;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_full_screen_login, (ViewGroup) null, false);
        this.rootView = inflate;
        this.mTvInvalidTitle = (TextView) inflate.findViewById(R.id.tv_invalid_title);
        // Line spacing is a scaled `p_15` dimension added to the normal spacing, with a multiplier
        // of 1.0.
        this.mTvInvalidTitle.setLineSpacing(ScreenAdapter.requireInstance().scaleHeight((int) this.rootView.getResources().getDimension(R.dimen.p_15)), 1.0f);
        this.linearLayoutChannels = (LinearLayout) this.rootView.findViewById(R.id.linear_channels);
        this.mTvChannelOne = (TextView) this.rootView.findViewById(R.id.tv_channel_one);
        this.mTvChannelTwo = (TextView) this.rootView.findViewById(R.id.tv_channel_two);
        this.mTvChannelThree = (TextView) this.rootView.findViewById(R.id.tv_channel_three);
        this.mTvChannelFour = (TextView) this.rootView.findViewById(R.id.tv_channel_four);
        this.rootView.findViewById(R.id.iv_bg);
        this.mFrameQrContainer = (FrameLayout) this.rootView.findViewById(R.id.frame_qr_container);
        this.mViewBigLogin = new MemberLoginPanel(this.context, this.rootView.findViewById(R.id.frame_big_login_container), 2, R.string.login_ad_fail, R.string.qr_ad_invalid);
        // Exit events from the login panel are routed through `ExitHandler`, which is given this
        // view.
        this.mViewBigLogin.exitListener = new ExitHandler(this);
        int i = (int) this.rootView.getResources().getDimension(R.dimen.p_50);
        this.titleTextSize = ScreenAdapter.requireInstance().scaleSize((float) i);
        // QR bitmaps are generated square at this scaled width from `p_420`.
        this.qrSize = ScreenAdapter.requireInstance().scaleWidth((int) this.rootView.getResources().getDimension(R.dimen.p_420));
        this.mIvNoLoginQr = (ImageView) this.rootView.findViewById(R.id.iv_no_login_qr);
        this.mTvNoLoginSubtitle = (TextView) this.rootView.findViewById(R.id.tv_no_login_subtitle);
    }

    /**
     * Picks one of three layouts. Region type 2 gets a QR with the close-region texts, a
     * logged-out user gets the channel panel, and a logged-in user gets a QR chosen by region
     * flag. The channel row is hidden up front in every branch.
     */
    public void showOffline(int regionType, int regionFlag, ChannelGroupOuterClass.Channel channel, boolean contentHidden) {
        this.offlineShown = true;
        this.regionType = regionType;
        this.regionFlag = regionFlag;
        this.channelsVisible = false;
        this.linearLayoutChannels.setVisibility(View.GONE);
        // The config may be null, so each branch checks it and otherwise keeps the resource
        // defaults.
        OfflineConfigResponse offlineConfigResponse = OfflineProgramManager.instance.config;
        String titleText = this.rootView.getResources().getString(R.string.offline_title);
        String subtitleText = this.rootView.getResources().getString(R.string.offline_subtitle);
        String str = "";
        if (regionType == 2) {
            String closeSubtitle;
            if (offlineConfigResponse != null) {
                str = offlineConfigResponse.getCloseTitle();
                closeSubtitle = offlineConfigResponse.getCloseSubtitle();
            } else {
                closeSubtitle = "";
            }
            // Empty config values never override the resource strings. A null config leaves `str`
            // as "" here, so `offline_title` is kept.
            if (!TextUtils.isEmpty(str)) {
                titleText = str;
            }
            if (!TextUtils.isEmpty(closeSubtitle)) {
                subtitleText = closeSubtitle;
            }
            // The subtitle view is only written when there is text, so an empty result keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(subtitleText)) {
                this.mTvNoLoginSubtitle.setText(subtitleText);
            }
            setTitle(titleText);
            this.mViewBigLogin.hide();
            String qrText = "";
            if (offlineConfigResponse != null) {
                qrText = offlineConfigResponse.getCloseOperateRegionQrCode();
            }
            // The QR text may be empty here. `showQrCode` then substitutes its fixed default text.
            showQrCode(qrText, contentHidden);
        } else if (!LoginManager.instance.isLoggedIn()) {
            // Flags other than 0 to 3 leave `offlineSource` at its previous value, which is then
            // passed to the login panel.
            if (regionFlag == 1) {
                this.offlineSource = "offlineOperationRegion";
            } else if (regionFlag == 2) {
                this.offlineSource = "offlineRiskRegion";
            } else if (regionFlag == 3) {
                this.offlineSource = "offlineRiskUser";
            } else if (regionFlag == 0) {
                this.offlineSource = "offlineOpenRegion";
            }
            // Flag 0 has no config title, so it always ends up with the `offline_title` resource.
            if (offlineConfigResponse != null) {
                if (regionFlag == 1) {
                    str = offlineConfigResponse.getLoginOperateRegionTitle();
                } else if (regionFlag == 2) {
                    str = offlineConfigResponse.getLoginRiskRegionTitle();
                } else if (regionFlag == 3) {
                    str = offlineConfigResponse.getLoginRiskUserTitle();
                }
            }
            if (TextUtils.isEmpty(str)) {
                str = titleText;
            }
            setTitle(str);
            showChannels(channel, contentHidden);
        } else {
            // For a logged-in user, the QR text is chosen by flag, while the title and subtitle
            // come from the generic config fields.
            String title = "";
            String subtitle = "";
            if (offlineConfigResponse != null) {
                if (regionFlag == 1) {
                    str = offlineConfigResponse.getLoginOperateRegionQrCode();
                } else if (regionFlag == 2) {
                    str = offlineConfigResponse.getLoginRiskRegionQrCode();
                } else if (regionFlag == 3) {
                    str = offlineConfigResponse.getLoginRiskUserQrCode();
                }
                title = offlineConfigResponse.getTitle();
                subtitle = offlineConfigResponse.getSubtitle();
            }
            if (!TextUtils.isEmpty(title)) {
                titleText = title;
            }
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleText = subtitle;
            }
            setTitle(titleText);
            if (!TextUtils.isEmpty(subtitleText)) {
                this.mTvNoLoginSubtitle.setText(subtitleText);
            }
            this.mViewBigLogin.hide();
            showQrCode(str, contentHidden);
        }
    }

    /**
     * The QR image is not touched here. Its visibility is managed by `showChannels` and
     * `showQrCode`.
     */
    public final void hideContent() {
        this.mTvInvalidTitle.setVisibility(View.GONE);
        this.linearLayoutChannels.setVisibility(View.GONE);
        this.mFrameQrContainer.setVisibility(View.GONE);
        this.mTvNoLoginSubtitle.setVisibility(View.GONE);
    }

    /**
     * A view that already has a parent cannot be added again, so it is detached from `container`
     * and from any other parent before `addView`. This also puts it back on top of its siblings.
     */
    public void reattachToContainer() {
        this.container.removeView(this.rootView);
        try {
            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
        } catch (Exception e) {
            Logger2.error("FullScreenLoginView", "", e);
        }
        this.container.addView(this.rootView);
    }

    /**
     * The subtitle is not made visible here. `showQrCode` does that itself, so the channel mode
     * keeps the subtitle hidden.
     */
    public final void showContent() {
        this.mTvInvalidTitle.setVisibility(View.VISIBLE);
        if (this.channelsVisible) {
            this.linearLayoutChannels.setVisibility(View.VISIBLE);
        }
        this.mFrameQrContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The QR image and subtitle are hidden even when returning early, so switching from QR mode
     * while attached still clears them.
     */
    public final void showChannels(ChannelGroupOuterClass.Channel channel, boolean contentHidden) {
        this.mIvNoLoginQr.setVisibility(View.GONE);
        this.mTvNoLoginSubtitle.setVisibility(View.GONE);
        if (this.attached) {
            this.attached = true;
            this.channelsShown = true;
            return;
        }
        reattachToContainer();
        // With `contentHidden` set, the overlay is attached but empty, and the login panel is not
        // shown.
        if (contentHidden) {
            hideContent();
        } else {
            MemberLoginPanel memberLoginPanel = this.mViewBigLogin;
            if (memberLoginPanel != null) {
                memberLoginPanel.show(channel, this.offlineSource);
            }
            showContent();
        }
        this.attached = true;
        this.channelsShown = true;
    }

    public final void showQrCode(String str, boolean contentHidden) {
        // The early return only applies when the overlay is attached and a QR is already visible.
        // Coming from channel mode (QR hidden), it reattaches and redraws.
        if (this.attached && this.mIvNoLoginQr.getVisibility() == View.VISIBLE) {
            this.attached = true;
            this.channelsShown = false;
            return;
        }
        reattachToContainer();
        if (contentHidden) {
            hideContent();
        } else {
            showContent();
            this.mTvNoLoginSubtitle.setVisibility(View.VISIBLE);
            // An empty or null text falls back to a fixed default, so a QR is always generated.
            if (TextUtils.isEmpty(str)) {
                str = "http://qr.example/r/default-account";
            }
            // When the text matches the cached one, the old bitmap is shown immediately. The code
            // then still regenerates it below.
            if (str.equals(this.qrUrl)) {
                Bitmap bitmap = this.qrBitmap;
                if (bitmap != null) {
                    this.mIvNoLoginQr.setImageBitmap(bitmap);
                    this.mIvNoLoginQr.setVisibility(View.VISIBLE);
                }
            }
            // The old bitmap is kept until the image view points at the new one, so a bitmap still
            // on screen is never recycled.
            Bitmap oldQrBitmap = this.qrBitmap;
            this.qrUrl = str;
            try {
                this.qrBitmap = QRUtils.createQrBitmap(str, this.qrSize, 0);
            } catch (Exception e) {
                // If generation fails, `qrBitmap` becomes null and the next line clears the image
                // while keeping it visible.
                this.qrBitmap = null;
                Logger2.error("FullScreenLoginView", "", e);
            }
            this.mIvNoLoginQr.setImageBitmap(this.qrBitmap);
            this.mIvNoLoginQr.setVisibility(View.VISIBLE);
            if (oldQrBitmap != null) {
                try {
                    oldQrBitmap.recycle();
                } catch (Exception ignored) {
                }
            }
        }
        this.attached = true;
        this.channelsShown = false;
    }

    /**
     * The login panel is only hidden when the overlay was attached in channel mode, because QR
     * mode hides it in `showOffline`.
     */
    public void dismiss() {
        this.offlineShown = false;
        this.container.removeView(this.rootView);
        MemberLoginPanel memberLoginPanel = this.mViewBigLogin;
        if (memberLoginPanel != null && this.attached && this.channelsShown) {
            memberLoginPanel.hide();
        }
        this.attached = false;
    }

    /**
     * Empty text is ignored, so the previous title stays. Example: "Offline\nTry later" has its
     * first `\n` at index 7, so indices 7 to 17 (the break and the second line) get
     * `titleTextSize`.
     */
    public void setTitle(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        SpannableString spannableString = new SpannableString(str);
        int indexOf = str.contains("\n") ? str.indexOf("\n") : -1;
        // Text after the first line break gets its own size
        if (indexOf >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(this.titleTextSize), indexOf, str.length(), 34);
        }
        this.mTvInvalidTitle.setText(spannableString);
    }
}
