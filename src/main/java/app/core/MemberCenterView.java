/*
 * Builds and drives the member-center panel. The constructor inflates the layout, finds its views
 * and registers this object as click and focus listener on all four tiles, and as key listener on
 * the info and money tiles. refreshUserInfo fills the profile, task badges, login counts and
 * equity line from LoginManager and account prefs. loadMemberConfig refreshes login state, loads
 * cash info, and fetches or reuses the cached member doc config that supplies tile backgrounds and
 * dialog texts. Clicks open dialogs built from that shared cache, focus scales and underlines
 * tiles, and left from the info or money tile dismisses the host.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.ui.CircleImageView;
import com.ralredor.tvcore.entity.MemberDocConfigEntity;
import com.belviza.tvlive2.R;

import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;

import okhttp3.Request;
import okhttp3.RequestBody;

public class MemberCenterView implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, MemberViewContract {

    public Context context;
    public MemberCallback callback;
    public ViewGroup container;
    public View rootView;
    public FragmentManager fragmentManager;
    public boolean attached;
    public boolean showing;
    public boolean configLoaded = false;
    public CircleImageView portraitView;
    public ImageView vipIcon;
    public TextView nameText;
    public TextView taskTvText;
    public TextView taskMobileText;
    public TextView loginInfoText;
    public TextView equityInfoText;
    public FrameLayout moneyLayout;
    public ImageView moneyIcon;
    public TextView moneyText;
    /**
     * Set lazily to CashInfoManager.INSTANCE in loadMemberConfig; updateCashAmount returns without
     * touching the UI while it is still null.
     */
    public CashInfoManager cashInfoHolder;
    public View moneyUnderline;
    public FrameLayout walkMoneyLayout;
    public ImageView walkMoneyIcon;
    public View walkMoneyUnderline;
    public FrameLayout getMoneyLayout;
    public ImageView getMoneyIcon;
    public View getMoneyUnderline;
    public RelativeLayout memberInfoLayout;
    /**
     * Set true before the request is queued, so repeat calls on this instance return early for as
     * long as it stays set.
     */
    public boolean redEnvelopeRequested = false;

    public MemberCenterView(Context context, ViewGroup container, FragmentManager fragmentManager, MemberCallback callback) {
        this.context = context;
        this.container = container;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        // Inflated with no parent, so rootView is detached until some caller adds it to a
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_member_center, null, false);
        memberInfoLayout = rootView.findViewById(R.id.rl_member_info);
        portraitView = rootView.findViewById(R.id.civ_member_portrait);
        vipIcon = rootView.findViewById(R.id.iv_vip);
        nameText = rootView.findViewById(R.id.tv_member_name);
        taskTvText = rootView.findViewById(R.id.tv_member_task_tv);
        taskMobileText = rootView.findViewById(R.id.tv_member_task_mobile);
        loginInfoText = rootView.findViewById(R.id.tv_member_login_info);
        equityInfoText = rootView.findViewById(R.id.tv_member_equity_info);
        moneyLayout = rootView.findViewById(R.id.fl_member_money);
        moneyIcon = rootView.findViewById(R.id.iv_member_money);
        moneyText = rootView.findViewById(R.id.tv_member_money);
        moneyUnderline = rootView.findViewById(R.id.v_member_money);
        walkMoneyLayout = rootView.findViewById(R.id.fl_member_walk_money);
        walkMoneyIcon = rootView.findViewById(R.id.iv_member_walk_money);
        walkMoneyUnderline = rootView.findViewById(R.id.v_member_walk_money);
        getMoneyLayout = rootView.findViewById(R.id.fl_member_get_money);
        getMoneyIcon = rootView.findViewById(R.id.iv_member_get_money);
        getMoneyUnderline = rootView.findViewById(R.id.v_member_get_money);
        memberInfoLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        walkMoneyLayout.setOnClickListener(this);
        getMoneyLayout.setOnClickListener(this);
        memberInfoLayout.setOnFocusChangeListener(this);
        moneyLayout.setOnFocusChangeListener(this);
        walkMoneyLayout.setOnFocusChangeListener(this);
        getMoneyLayout.setOnFocusChangeListener(this);
        // Only the info and money tiles get the key listener, and they are the only ids that onKey
        // acts on.
        memberInfoLayout.setOnKeyListener(this);
        moneyLayout.setOnKeyListener(this);
    }

    // Only requested once, when the host was opened with "-1" as its second argument
    public final void receiveRedEnvelope() {
        // The args are read by casting callback to MemberHost, so a non-null callback must be one;
        // a null callback or fewer than two args sends nothing.
        if (callback != null
                && ((MemberHost) callback).getArgs() != null
                && ((MemberHost) callback).getArgs().length >= 2 && "-1".equals(((MemberHost) callback).getArgs()[1])) {
            if (redEnvelopeRequested) {
                return;
            }
            redEnvelopeRequested = true;
            RedEnvelopeCallback listener = new RedEnvelopeCallback(this);
            String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_RECEIVE_RED_ENVE);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.tag(ApiEndpoint.API_RECEIVE_RED_ENVE.action);
            builder.get();
            Request request = builder.build();
            // RedEnvelopeParser handles the GET response, and RedEnvelopeResultHandler wraps the
            // RedEnvelopeCallback that holds this view.
            RedEnvelopeResultHandler resultHandler = new RedEnvelopeResultHandler(listener);
            RedEnvelopeParser parser = new RedEnvelopeParser();
            NetLogUtils.enqueue(request, parser, resultHandler);
        }
    }

    public final void refreshUserInfo() {
        LoginManager loginManager = LoginManager.instance;
        String portrait = loginManager.getHeadImgUrl();
        ImageLoadOptions options = new ImageLoadOptions();
        options.overrideHeight = R.drawable.ic_member_portrait_default;
        options.overrideWidth = R.drawable.ic_member_portrait_default;
        UserDefinedUtils.loadImageWithOptions(context, portrait, portraitView, options);
        nameText.setText(loginManager.getNickname());
        // Both badges are reset to unlit first, so a badge lit by an earlier refresh goes dark
        // when its bit is now clear.
        taskTvText.setBackgroundResource(R.drawable.bg_task_unlighted);
        taskMobileText.setBackgroundResource(R.drawable.bg_task_unlighted);
        UserPrefs taskPrefs = AccountManager.getInstance().userPrefs;
        // active_product is a bit mask: bit value 1 lights the TV task and bit value 2 the mobile
        // task. The fallback -1 has every bit set, so with no prefs both light; a stored 2 lights
        // only the mobile badge.
        int tasks = -1;
        if (taskPrefs != null) {
            SharedPreferences preferences = taskPrefs.prefs;
            if (preferences != null) {
                tasks = preferences.getInt("active_product", -1);
            }
        }
        if ((tasks & 1) == 1) {
            taskTvText.setBackgroundResource(R.drawable.bg_task_lighted);
        }
        if ((tasks & 2) == 2) {
            taskMobileText.setBackgroundResource(R.drawable.bg_task_lighted);
        }
        // member_login_info gets the total login days first and the continuous days second; the
        // latter falls back to 1 when prefs are missing.
        Object[] loginArgs = new Object[2];
        loginArgs[0] = loginManager.getLoginDays();
        UserPrefs loginPrefs = AccountManager.getInstance().userPrefs;
        SharedPreferences preferences;
        int continuousLoginDays;
        if (loginPrefs != null && (preferences = loginPrefs.prefs) != null) {
            continuousLoginDays = preferences.getInt("continuous_login_days", 1);
        } else {
            continuousLoginDays = 1;
        }
        loginArgs[1] = continuousLoginDays;
        loginInfoText.setText(context.getString(R.string.member_login_info, loginArgs));
        long equityTime = loginManager.getEquityTime();
        long adEquityTime = loginManager.getAdEquityTime();
        // Ad equity wins: it is shown whenever its time is positive and it is active, even if
        // normal equity is active too. Only this branch uses the member_user_info color and shows
        // the VIP icon.
        if (adEquityTime > 0 && loginManager.isAdEquityActive()) {
            StringUtils.applyTextColor(context, R.color.member_user_info, nameText);
            vipIcon.setVisibility(View.VISIBLE);
            equityInfoText.setText(context.getString(R.string.member_ad_equity_info, FormatUtils.formatDuration(adEquityTime)));
        } else if (equityTime > 0 && loginManager.isEquityActive()) {
            StringUtils.applyTextColor(context, R.color.member_user_login, nameText);
            vipIcon.setVisibility(View.GONE);
            equityInfoText.setText(context.getString(R.string.member_gw_equity_info, FormatUtils.formatDuration(equityTime)));
        } else {
            StringUtils.applyTextColor(context, R.color.member_user_login, nameText);
            vipIcon.setVisibility(View.GONE);
            equityInfoText.setText(R.string.member_equity_hint);
        }
    }

    public final void loadMemberConfig() {
        // The equity flags are captured before refreshWxLogin runs, so EquityRefreshCallback
        // receives the state as it was before the refresh, together with this view.
        boolean originAdEquity = LoginManager.instance.isAdEquityActive();
        boolean originEquity = LoginManager.instance.isEquityActive();
        LoginManager.instance.refreshWxLogin(new EquityRefreshCallback(this, originAdEquity, originEquity));
        if (cashInfoHolder == null) {
            cashInfoHolder = CashInfoManager.INSTANCE;
        }
        cashInfoHolder.loadCashInfo(new LifecycleCallbacks(this));
        MemberDocCache docCache = MemberDocCache.INSTANCE;
        // loaded is set as soon as the request is queued, so config can still be null here; the
        // tiles then get only their built-in drawables.
        if (docCache.loaded) {
            MemberDocConfigEntity entity = docCache.config;
            if (entity == null) {
                loadBackground(null, R.drawable.bg_member_money, moneyIcon, true);
                loadBackground(null, R.drawable.bg_member_walk_money_normal, walkMoneyIcon, true);
                loadBackground(null, R.drawable.bg_member_get_money_normal, getMoneyIcon, true);
            } else {
                loadBackground(entity.getCash_bg(), R.drawable.bg_member_money, moneyIcon, true);
                loadBackground(entity.getTask1_bg(), R.drawable.bg_member_walk_money_normal, walkMoneyIcon, true);
                loadBackground(entity.getTask2_bg(), R.drawable.bg_member_get_money_normal, getMoneyIcon, true);
            }
        } else {
            MemberBackgroundBinder binder = new MemberBackgroundBinder(this);
            // Marked before queuing, so later calls bind from the cache instead of sending a
            // second request.
            docCache.loaded = true;
            RequestBody body = RequestBody.create(MediaTypes.JSON, "{\"document\":\"member_doc_config\"}");
            ApiUrls apiConfig = ApiUrls.instance;
            Request request;
            // Request mode 2 sends the request without the body
            if (apiConfig.getRequestMode(ApiEndpoint.API_MEMBER_DOC_CONFIG) == 2) {
                Request.Builder builder = new Request.Builder();
                builder.url(apiConfig.resolveUrl(ApiEndpoint.API_MEMBER_DOC_CONFIG));
                builder.tag(ApiEndpoint.API_MEMBER_DOC_CONFIG.action);
                builder.get();
                request = builder.build();
            } else {
                Request.Builder builder = new Request.Builder().method("POST", body);
                builder.url(apiConfig.resolveUrl(ApiEndpoint.API_MEMBER_DOC_CONFIG));
                builder.tag(ApiEndpoint.API_MEMBER_DOC_CONFIG.action);
                request = builder.build();
            }
            // The response is parsed into MemberDocConfigEntity and handed to
            // MemberDocRequestCallback, together with the shared cache and a binder for this view.
            NetLogUtils.enqueueRequest(request, MemberDocConfigEntity.class, new MemberDocRequestCallback(docCache, binder));
        }
    }

    @Override
    public void onClick(View v) {
        // The config is read from the shared cache at click time, so until it arrives every tile
        // uses the built-in link and tip text.
        MemberDocConfigEntity entity = MemberDocCache.INSTANCE.config;
        BaseDialogFragment dialog = null;
        // Fallback QR link. A tile replaces it only with a non-empty value from the config.
        String defaultUrl = "https://0x9.me/m1og";
        switch (v.getId()) {
            case R.id.rl_member_info:
                dialog = MemberInfoDialogFragment.newInstance(this);
                break;
            case R.id.fl_member_money:
                String moneyDoc = context.getResources().getString(R.string.member_money_tip);
                if (entity != null) {
                    String tempUrl = entity.getCash_qr();
                    if (!FormatUtils.isEmpty(tempUrl)) {
                        defaultUrl = tempUrl;
                    }
                    String docTxt = entity.getCash_doc();
                    if (!FormatUtils.isEmpty(docTxt)) {
                        // Config doc text may contain HTML markup; Html.fromHtml renders it and
                        // toString keeps only the plain text for the dialog.
                        moneyDoc = Html.fromHtml(docTxt).toString();
                    }
                }
                dialog = MemberQrcodeDialogFragment.newInstance(defaultUrl, moneyDoc, null);
                break;
            case R.id.fl_member_walk_money:
                String walkDoc = context.getResources().getString(R.string.member_walk_money_tip);
                if (entity != null) {
                    String tempUrl = entity.getTask1_qr();
                    if (!FormatUtils.isEmpty(tempUrl)) {
                        defaultUrl = tempUrl;
                    }
                    String docTxt = entity.getTask1_doc();
                    if (!FormatUtils.isEmpty(docTxt)) {
                        walkDoc = Html.fromHtml(docTxt).toString();
                    }
                }
                dialog = MemberQrcodeDialogFragment.newInstance(defaultUrl, walkDoc, null);
                break;
            case R.id.fl_member_get_money:
                String getDoc = context.getResources().getString(R.string.member_get_money_tip);
                if (entity != null) {
                    String tempUrl = entity.getTask2_qr();
                    if (!FormatUtils.isEmpty(tempUrl)) {
                        defaultUrl = tempUrl;
                    }
                    String docTxt = entity.getTask2_doc();
                    if (!FormatUtils.isEmpty(docTxt)) {
                        getDoc = Html.fromHtml(docTxt).toString();
                    }
                }
                dialog = MemberQrcodeDialogFragment.newInstance(defaultUrl, getDoc, null);
                break;
            default:
                break;
        }
        // An unhandled id leaves dialog null, so nothing is shown. Each dialog, the member info
        // one included, is shown under the same tag.
        if (dialog != null) {
            dialog.show(fragmentManager, "MemberQrcodeDialogFragment");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused tile grows by 5% and returns to scale 1 when it loses focus.
        if (hasFocus) {
            v.setScaleX(1.05f);
            v.setScaleY(1.05f);
        } else {
            v.setScaleX(1f);
            v.setScaleY(1f);
        }
        // All three underlines are recomputed on every focus event, so at most the focused tile's
        // underline shows; focus on the info tile hides all three.
        moneyUnderline.setVisibility(v == moneyLayout && hasFocus ? View.VISIBLE : View.GONE);
        getMoneyUnderline.setVisibility(v == getMoneyLayout && hasFocus ? View.VISIBLE : View.GONE);
        walkMoneyUnderline.setVisibility(v == walkMoneyLayout && hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are passed on unconsumed; only other actions are acted on.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // Up on the info tile is consumed, so focus cannot leave the panel upward.
        if (v.getId() == R.id.rl_member_info && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        // Left from the info or money tile dismisses the host through its controller; with a null
        // callback the event is left unconsumed.
        if ((v.getId() == R.id.rl_member_info || v.getId() == R.id.fl_member_money)
                && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (callback != null) {
                ((MemberHost) callback).controller.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * With syncLoad true the load starts at once; otherwise it is posted to the view's queue. The
     * default drawable id goes only into overrideWidth. Every call in this class passes true.
     */
    public final void loadBackground(String url, int defaultRes, ImageView view, boolean syncLoad) {
        if (syncLoad) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.overrideWidth = defaultRes;
            UserDefinedUtils.loadImageWithOptions(context, url, view, options);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadOptions options = new ImageLoadOptions();
                    options.overrideWidth = defaultRes;
                    UserDefinedUtils.loadImageWithOptions(context, url, view, options);
                }
            });
        }
    }

    public static void updateCashAmount(MemberCenterView centerView) {
        if (centerView.cashInfoHolder == null) {
            return;
        }
        // A null cashInfo shows 0; otherwise the stored cents are divided by 100, so 1234 becomes
        // 12.34.
        CashInfo cashInfo = centerView.cashInfoHolder.cashInfo;
        // The amount is stored in cents
        double value = cashInfo == null ? 0.0 : cashInfo.getAmount() / 100.0;
        BigDecimal amount = new BigDecimal(value);
        // The text update is posted to moneyText's queue, so it runs on the UI thread whichever
        // thread calls this.
        centerView.moneyText.post(new PriceTextUpdater(centerView, amount));
    }

    public interface MemberCallback {
    }
}
