/*
 * Feeds a RecyclerView with member-center grid cards and picks one of nine card layouts for each
 * item from its type code and jump data. getItemViewType turns each bean into a view-type code and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then sizes the card with
 * ScreenScaler against the fixed itemHeight and fills it, either from values already cached in
 * managers (coins, cash, family info, user preferences) or through asynchronous loaders and
 * callbacks. Most cards store their list index in the tag_second tag, and one shared key listener
 * reads it back for D-pad navigation. That listener hands row and menu moves to navigator, which
 * it casts to MemberCenterPage.
 */
package app.core;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.coin.entity.TempCoinInfo;
import com.ralredor.tvcore.cyclerecommend.CustomRadarView;
import com.ralredor.tvcore.entity.GridJumpBean;
import com.ralredor.tvcore.entity.MemberCenterResponse;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;
import com.ralredor.tvcore.family.model.FamilyMemInfo;
import com.ralredor.tvcore.ui.CircleImageView;
import com.ralredor.tvcore.ui.widget.RecycleImageView;
import com.belviza.tvlive2.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MemberCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own copy of the beans; positions in this list are the adapter positions
     * and the indexes written into view tags.
     */
    public final List<MemberCenterResponse.DataBean.GridListBean> items = new ArrayList();
    public final List<AnimatorSet> animatorSets = new ArrayList();
    /**
     * Card height in screen pixels, scaled once in the constructor and applied to every card
     * except the user card; the special-channel image takes it minus a scaled 60.
     */
    public final int itemHeight;
    /**
     * Target for page-level navigation; the key listener and the family branch cast it to
     * MemberCenterPage, so any other implementation would fail those casts.
     */
    public GridClickCallback navigator;
    /**
     * Created lazily by getKeyListener and then shared by every bound card, so all cards throttle
     * and navigate through the same code.
     */
    public View.OnKeyListener keyListener = null;
    /**
     * Filled lazily by getFocusListener and reused on later calls.
     */
    public View.OnFocusChangeListener focusListener = null;
    public AdapterListener coinHelper;

    /**
     * A null or empty list leaves the adapter with no items; otherwise the elements are added into
     * the adapter's own list, so changes to the caller's list later are not seen here.
     */
    public MemberCenterAdapter(List<MemberCenterResponse.DataBean.GridListBean> list, int i) {
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }
        this.itemHeight = ScreenScaler.getInstance().scaleHeight(i);
    }

    /**
     * Records which bean's card gained focus: on a gain with a bean that is in the list, its index
     * is written into the tag_select tag of the view's direct parent. Nothing happens on focus
     * loss, or when the parent is not a RecyclerView.
     */
    public static void updateSelectedPosition(MemberCenterAdapter cashDialog, View view, boolean z, MemberCenterResponse.DataBean.GridListBean gridListBean) {
        if (z && gridListBean != null && view != null) {
            int index = cashDialog.items.indexOf(gridListBean);
            if (index >= 0 && index < cashDialog.items.size()) {
                ViewParent parent = view.getParent();
                if (parent instanceof RecyclerView) {
                    ((RecyclerView) parent).setTag(R.id.tag_select, Integer.valueOf(index));
                }
            }
        }
    }

    /**
     * Shows and expands the given view on focus, with scaled margins of -35 left, -25 top, -35
     * right and -35 bottom, so it spreads past the card's edges. On focus loss it becomes GONE and
     * its margins go back to zero. Views whose params are not RelativeLayout.LayoutParams are left
     * alone.
     */
    public static void setFocusLayout(MemberCenterAdapter cashDialog, boolean z, View view) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                if (z) {
                    view.setVisibility(0);
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(ScreenScaler.getInstance().scaleWidth(-35), ScreenScaler.getInstance().scaleWidth(-25), ScreenScaler.getInstance().scaleWidth(-35), ScreenScaler.getInstance().scaleWidth(-35));
                } else {
                    view.setVisibility(8);
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Lazily creates one ItemFocusListener for the adapter and returns the same instance on later
     * calls.
     */
    public static View.OnFocusChangeListener getFocusListener(MemberCenterAdapter cashDialog) {
        if (cashDialog.focusListener == null) {
            cashDialog.focusListener = new ItemFocusListener(cashDialog);
        }
        return cashDialog.focusListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Maps a bean to a view-type code that onCreateViewHolder must mirror: bean types 2 to 6 and
     * 99 keep their own value as the code.
     */
    @Override
    public int getItemViewType(int i) {
        MemberCenterResponse.DataBean.GridListBean gridListBean2 = this.items.get(i);
        Integer type = gridListBean2.getType();
        if (type.intValue() == 2) {
            return 2;
        }
        if (type.intValue() == 3) {
            return 3;
        }
        if (type.intValue() == 4) {
            return 4;
        }
        if (type.intValue() == 5) {
            return 5;
        }
        if (type.intValue() == 6) {
            return 6;
        }
        if (type.intValue() == 99) {
            return 99;
        }
        // Other types become 1, the default image card, unless the jump exists and its type is 1
        // or 11. For example, type 7 with jump type 11 continues to the channel check below.
        GridJumpBean jump = gridListBean2.getJump();
        if (jump == null || !(jump.getType() == 1 || jump.getType() == 11)) {
            return 1;
        }
        // A channel jump whose value has special equal to 1 becomes 98, the special-channel card;
        // every other channel jump becomes 97, the plain channel card.
        if (gridListBean2.getJump() == null || gridListBean2.getJump().getValue() == null || gridListBean2.getJump().getValue().getSpecial() != 1) {
            return 97;
        }
        return 98;
    }

    /**
     * Dispatches on the holder's class rather than the view-type code, so each branch only runs
     * for the holder that onCreateViewHolder built for that code.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberCenterResponse.DataBean.GridListBean bean = this.items.get(position);
        // Stays empty unless the user branch finds a stored head image URL.
        String headImgUrl = "";
        // History card: the image width comes from the bean's width and the height from
        // itemHeight, both changed in place on the existing layout params.
        if (viewHolder instanceof HistoryViewHolder) {
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            if (holder != null && bean != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight;
                ImageLoader.displayImage(holder.image.getContext(), bean.getPicUrl(), holder.image, createImageOptions());
                holder.titleView.setText(bean.getName());
                // The description uses the jump subtitle first, then the bean's history program,
                // then empty text. The chosen text is also stored in tag_second on descView.
                if (bean.getJump() != null && bean.getJump().getValue() != null
                        && !TextUtils.isEmpty(bean.getJump().getValue().getSubTitle())) {
                    String subTitle = bean.getJump().getValue().getSubTitle();
                    holder.descView.setText(subTitle);
                    holder.descView.setTag(R.id.tag_second, subTitle);
                } else if (!TextUtils.isEmpty(bean.getHisProgram())) {
                    String hisProgram = bean.getHisProgram();
                    holder.descView.setText(hisProgram);
                    holder.descView.setTag(R.id.tag_second, hisProgram);
                } else {
                    // With neither a subtitle nor a history program, the text and the tag are
                    // reset to an empty string.
                    holder.descView.setText("");
                    holder.descView.setTag(R.id.tag_second, "");
                }
                // The radar view is given a scaled 100 by 100 size that sits 45 units above its
                // anchor. It is stopped and hidden on every bind, so a recycled holder does not
                // keep showing the radar of an earlier item.
                RelativeLayout.LayoutParams radarParams = (RelativeLayout.LayoutParams) holder.radarView.getLayoutParams();
                radarParams.height = ScreenScaler.getInstance().scaleWidth(100);
                radarParams.width = ScreenScaler.getInstance().scaleWidth(100);
                radarParams.topMargin = ScreenScaler.getInstance().scaleWidth(-45);
                holder.radarView.stop();
                holder.radarView.setVisibility(8);
                holder.layout.setOnFocusChangeListener(new HistoryFocusListener(this, holder, bean));
                holder.layout.setOnClickListener(new HistoryClickListener(this, bean));
                // The card's list index goes into tag_second; getPosition and the key listener
                // read it to spot the first and last cards. indexOf returns the first equal
                // element, so equal beans would share one index.
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnKeyListener(getKeyListener());
            }
        } else if (viewHolder instanceof FamilyViewHolder) {
            FamilyViewHolder holder = (FamilyViewHolder) viewHolder;
            if (holder != null && bean != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight;
                holder.layout.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, this.itemHeight));
                ImageLoader.loadResource(holder.image.getContext(), R.drawable.ic_member_bg_family, holder.image);
                GridClickCallback callback = this.navigator;
                FamilyAccountInfo familyInfo;
                // Family data already held by the page is bound right away. If there is no
                // navigator or nothing is cached yet, FamilyInfoLoader fetches it and
                // FamilyInfoCallback receives the result.
                if (callback != null && (familyInfo = ((MemberCenterPage) callback).familyAccountInfo) != null) {
                    bindFamilyInfo(holder, familyInfo, bean.getWidth());
                } else {
                    new FamilyInfoLoader().load(new FamilyInfoCallback(this, holder, bean));
                }
                holder.layout.setOnClickListener(new FamilyClickListener(this, bean));
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnKeyListener(getKeyListener());
                holder.layout.setOnFocusChangeListener(new FamilyFocusListener(this, bean, holder));
            }
        } else if (viewHolder instanceof LoginQrViewHolder) {
            LoginQrViewHolder holder = (LoginQrViewHolder) viewHolder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();
            layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
            layoutParams.height = this.itemHeight;
            ImageLoader.loadImage(holder.bgImage.getContext(), bean.getPicUrl(), holder.bgImage, createImageOptions());
            Context context = holder.layout.getContext();
            // A new MemberQrLogin is built and attached to the QR container on every bind; the
            // click and focus listeners get that same instance.
            MemberQrLogin qrLogin = new MemberQrLogin(context, bean);
            qrLogin.attach(holder.qrLayout);
            holder.layout.setOnClickListener(new QrClickListener(this, qrLogin));
            holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
            holder.layout.setOnKeyListener(getKeyListener());
            holder.layout.setOnFocusChangeListener(new QrFocusChangeListener(this, qrLogin, bean, holder));
        } else if (viewHolder instanceof CoinViewHolder) {
            CoinViewHolder holder = (CoinViewHolder) viewHolder;
            if (holder != null && bean != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight;
                holder.layout.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, this.itemHeight));
                Context context = holder.image.getContext();
                ImageLoader.loadResource(context, R.drawable.ic_member_bg_coin, holder.image);
                // Cached coin info is drawn at once, and then a fresh request always goes out, so
                // the card shows the last known values until CoinInfoCallback gets new ones.
                CoinInfo coinInfo = CoinManager.INSTANCE.coinInfo;
                if (coinInfo != null) {
                    bindCoinInfo(holder, coinInfo);
                }
                CoinManager.INSTANCE.requestCoinInfo(new CoinInfoCallback(this, holder));
                holder.layout.setOnClickListener(new CoinClickListener(this, bean, holder, context));
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnKeyListener(getKeyListener());
                holder.layout.setOnFocusChangeListener(new CoinFocusListener(this, bean, holder));
            }
        } else if (viewHolder instanceof CashViewHolder) {
            CashViewHolder holder = (CashViewHolder) viewHolder;
            if (holder != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight;
                holder.layout.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, this.itemHeight));
                Context context = holder.image.getContext();
                ImageLoader.loadResource(context, R.drawable.ic_member_bg_cash, holder.image);
                // The number font is loaded from the app's assets on each bind and set on the
                // amount view.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "num.ttf");
                holder.numView.setTypeface(typeface);
                CashInfoManager cashManager = CashInfoManager.INSTANCE;
                CashInfo cashInfo = cashManager.cashInfo;
                if (cashInfo != null) {
                    // The amount is divided by 100 and rounded half-up (mode 4) to two decimals;
                    // for example, 12345 is shown as 123.45.
                    double amount = cashInfo.getAmount();
                    BigDecimal bigDecimal = new BigDecimal(amount / 100.0d);
                    holder.numView.setText(bigDecimal.setScale(2, 4).toString());
                } else {
                    // Only when no cash info is cached is a load started; a cached value is shown
                    // without a refresh, unlike the coin card.
                    cashManager.loadCashInfo(new CashBalanceCallback(this, holder));
                }
                holder.layout.setOnClickListener(new CashClickListener(this, bean));
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnKeyListener(getKeyListener());
                holder.layout.setOnFocusChangeListener(new CashFocusListener(this, bean, holder));
            }
        } else if (viewHolder instanceof UserViewHolder) {
            UserViewHolder holder = (UserViewHolder) viewHolder;
            if (holder != null) {
                // The stored head image URL is read only to decide whether user info is already
                // there; both the store and its preferences may be missing.
                PrefStore store = UserManager.getInstance().preferenceStore;
                if (store != null) {
                    SharedPreferences preferences = store.preferences;
                    if (preferences != null) {
                        headImgUrl = preferences.getString("head_img_url", "");
                    }
                }
                // With a URL present, the card binds from UserInfoManager at once; otherwise the
                // nickname view shows a fixed message and a new thread runs UserInfoLoader for
                // this holder.
                if (!TextUtils.isEmpty(headImgUrl)) {
                    bindUserInfo(holder);
                } else {
                    holder.nickView.setText("\u6b63\u5728\u52a0\u8f7d...");
                    new Thread(new UserInfoLoader(this, holder)).start();
                }
            }
        } else if (viewHolder instanceof SpecialChannelViewHolder) {
            SpecialChannelViewHolder holder = (SpecialChannelViewHolder) viewHolder;
            if (holder != null && bean != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight - ScreenScaler.getInstance().scaleHeight(60);
                Context context = holder.image.getContext();
                String picUrl = bean.getPicUrl();
                RecycleImageView imageView = holder.image;
                DiskCacheStrategy strategy = DiskCacheStrategy.DATA;
                DecodeFormat decodeFormat = GlideConfig.decodeFormat;
                Integer errorRes = R.drawable.member_default_bg;
                Integer placeholderRes = R.drawable.member_default_bg;
                // Only the top corners are rounded, with a scaled radius of 12, unlike the
                // all-corner rounding of createImageOptions.
                Transformation[] transformations = {new CornerTransform(ScreenScaler.getInstance().scaleWidth(12), 0, CornerTransform.CornerType.TOP)};
                String noColor = null;
                // The load is skipped when there is no context or the context is an Activity that
                // is finishing; the title, colors and listeners below are still set.
                if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(strategy);
                    // The request is fit-center and caches source data on disk; the decode format
                    // is applied only when GlideConfig sets something other than DEFAULT. The same
                    // drawable serves as placeholder, error and fallback image.
                    if (decodeFormat != DecodeFormat.DEFAULT) {
                        options.format(decodeFormat);
                    }
                    options.transform(transformations);
                    if (placeholderRes != null) {
                        options.placeholder(placeholderRes.intValue());
                    }
                    if (errorRes != null) {
                        options.error(errorRes.intValue());
                        options.fallback(errorRes.intValue());
                    }
                    ImageLoader.loadWithOptions(Glide.with(context), options, picUrl, imageView, null);
                }
                holder.titleView.setText(bean.getName());
                if (bean.getJump() != null && bean.getJump().getValue() != null
                        && !TextUtils.isEmpty(bean.getJump().getValue().getSubTitle())) {
                    String subTitle = bean.getJump().getValue().getSubTitle();
                    holder.descView.setText(subTitle);
                } else {
                    holder.descView.setText("");
                }
                // The login tip shows only for a VIP channel while no user is logged in; otherwise
                // it is GONE.
                boolean showLoginTip = bean.getChannel() != null && bean.getChannel().getIsVip() && !UserManager.getInstance().isLoggedIn();
                holder.loginTip.setVisibility(showLoginTip ? 0 : 8);
                // Without a jump value the color string is null, and parseColor then throws like
                // it does for a malformed string; both cases are caught and the default color is
                // kept.
                String backgroundColor = bean.getJump() != null && bean.getJump().getValue() != null
                        ? bean.getJump().getValue().getBackgroundColor() : noColor;
                int color = -13069593;
                try {
                    color = Color.parseColor(backgroundColor);
                } catch (Exception e) {
                    // keep the default color
                }
                // The card background is a gradient from the item color at the bottom to fully
                // transparent at the top, drawn as a rectangle (shape 0) with scaled corner radius
                // 12.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{color, 0});
                drawable.setCornerRadius(ScreenScaler.getInstance().scaleWidth(12));
                drawable.setShape(0);
                // Any background resource is cleared first, and then the gradient drawable is set
                // in its place.
                holder.background.setBackgroundResource(0);
                holder.background.setBackground(drawable);
                holder.radarView.stop();
                holder.radarView.setVisibility(8);
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnFocusChangeListener(new SpecialChannelFocusListener(this, holder, bean));
                holder.layout.setOnClickListener(new SpecialChannelClickListener(this, bean));
                holder.layout.setOnKeyListener(getKeyListener());
            }
        } else if (viewHolder instanceof ChannelViewHolder) {
            ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
            if (holder != null && bean != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight;
                ImageLoader.displayImage(holder.image.getContext(), bean.getPicUrl(), holder.image, createImageOptions());
                holder.titleView.setText(bean.getName());
                // The subtitle is shown and mirrored into descView's tag_second; without one, both
                // become empty text.
                if (bean.getJump() != null && bean.getJump().getValue() != null
                        && !TextUtils.isEmpty(bean.getJump().getValue().getSubTitle())) {
                    String subTitle = bean.getJump().getValue().getSubTitle();
                    holder.descView.setText(subTitle);
                    holder.descView.setTag(R.id.tag_second, subTitle);
                } else {
                    holder.descView.setText("");
                    holder.descView.setTag(R.id.tag_second, "");
                }
                RelativeLayout.LayoutParams radarParams = (RelativeLayout.LayoutParams) holder.radarView.getLayoutParams();
                radarParams.height = ScreenScaler.getInstance().scaleWidth(100);
                radarParams.width = ScreenScaler.getInstance().scaleWidth(100);
                radarParams.topMargin = ScreenScaler.getInstance().scaleWidth(-45);
                holder.radarView.stop();
                holder.radarView.setVisibility(8);
                boolean showLoginTip = bean.getChannel() != null && bean.getChannel().getIsVip() && !UserManager.getInstance().isLoggedIn();
                holder.loginTip.setVisibility(showLoginTip ? 0 : 8);
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnFocusChangeListener(new ChannelFocusListener(this, holder, bean));
                holder.layout.setOnClickListener(new ChannelClickListener(this, bean));
                holder.layout.setOnKeyListener(getKeyListener());
            }
        } else if (viewHolder instanceof DefaultViewHolder) {
            DefaultViewHolder holder = (DefaultViewHolder) viewHolder;
            if (holder != null && bean != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = ScreenScaler.getInstance().scaleWidth(bean.getWidth());
                layoutParams.height = this.itemHeight;
                holder.image.setLayoutParams(layoutParams);
                ImageLoader.loadImage(holder.layout.getContext(), bean.getPicUrl(), holder.image, createImageOptions());
                holder.layout.setOnClickListener(new DefaultClickListener(this, bean));
                holder.layout.setTag(R.id.tag_second, Integer.valueOf(this.items.indexOf(bean)));
                holder.layout.setOnKeyListener(getKeyListener());
                holder.layout.setOnFocusChangeListener(new DefaultFocusListener(this, bean, holder));
            }
        }
    }

    /**
     * Inflates the layout for each code that getItemViewType produces; views are inflated without
     * a parent, so their size is set later during binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType == 2) {
            View view = View.inflate(group.getContext(), R.layout.item_member_history, null);
            return new HistoryViewHolder(view);
        }
        if (viewType == 3) {
            View view = View.inflate(group.getContext(), R.layout.item_member_family, null);
            return new FamilyViewHolder(view);
        }
        if (viewType == 4) {
            View view = View.inflate(group.getContext(), R.layout.item_user_bigqrcode, null);
            return new LoginQrViewHolder(view);
        }
        if (viewType == 5) {
            View view = View.inflate(group.getContext(), R.layout.item_member_coin, null);
            return new CoinViewHolder(view);
        }
        if (viewType == 6) {
            View view = View.inflate(group.getContext(), R.layout.item_member_cash, null);
            return new CashViewHolder(view);
        }
        if (viewType == 99) {
            View view = View.inflate(group.getContext(), R.layout.item_user_loged, null);
            return new UserViewHolder(view);
        }
        if (viewType == 98) {
            View view = View.inflate(group.getContext(), R.layout.item_member_specialchannel, null);
            return new SpecialChannelViewHolder(view);
        }
        if (viewType == 97) {
            View view = View.inflate(group.getContext(), R.layout.item_member_channel, null);
            return new ChannelViewHolder(view);
        }
        // Code 1 and any code not matched above get the default image card.
        View view = View.inflate(group.getContext(), R.layout.item_user_defaultimage, null);
        return new DefaultViewHolder(view);
    }

    /**
     * Builds new options on each call: the default member background as placeholder and error
     * image, and all four corners rounded with a scaled radius of 12.
     */
    public final ImageOptions createImageOptions() {
        ImageOptions options = new ImageOptions();
        options.placeholderId = R.drawable.member_default_bg;
        options.errorId = R.drawable.member_default_bg;
        options.transformations = new Transformation[]{new CornerTransform(ScreenScaler.getInstance().scaleWidth(12), 0, CornerTransform.CornerType.ALL)};
        return options;
    }

    /**
     * Returns the index stored in the view's tag_second tag, or -1 when that tag is missing or not
     * an Integer (for example the String tag on a description view) or reading it throws.
     */
    public final int getPosition(View view) {
        try {
            Object tag = view.getTag(R.id.tag_second);
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Creates the shared key listener on first use. With a navigator it first throttles and
     * handles DPAD_LEFT itself, then sends UP and DOWN to the page, and handles DPAD_RIGHT on the
     * last card. Returning true consumes the key; false leaves it to the normal focus search.
     */
    public final View.OnKeyListener getKeyListener() {
        if (this.keyListener == null) {
            this.keyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    MemberCenterAdapter adapter = MemberCenterAdapter.this;
                    GridClickCallback callback = adapter.navigator;
                    if (callback != null) {
                        MemberCenterPage page = (MemberCenterPage) callback;
                        boolean handled = false;
                        // Only key-down events are throttled; a throttled press is consumed, and
                        // an accepted one updates the page's last key time.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // swallow key presses that come faster than 150 ms
                            long now = System.currentTimeMillis();
                            if (now - page.lastKeyTime < 150L) {
                                handled = true;
                            } else {
                                page.lastKeyTime = now;
                            }
                        }
                        // Left on the card with index 0 inside a RecyclerView saves that card as
                        // the page's last focus view, moves focus to the menu and consumes the
                        // key.
                        if (!handled && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                && view.getParent() instanceof RecyclerView) {
                            try {
                                Object tag = view.getTag(R.id.tag_second);
                                if (tag instanceof Integer && ((Integer) tag).intValue() == 0) {
                                    page.lastFocusView = view;
                                    page.moveFocusToMenu();
                                    handled = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Without a navigator none of the steps above run, so there is no
                        // throttling and no menu move.
                        if (handled) {
                            return true;
                        }
                    }
                    // Up and down are always given to the page, which returns whether it moved
                    // focus between rows; they fall through to false only when there is no
                    // navigator.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                GridClickCallback current = adapter.navigator;
                                if (current != null) {
                                    return ((MemberCenterPage) current).moveRowFocus(false);
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                GridClickCallback current = adapter.navigator;
                                if (current != null) {
                                    return ((MemberCenterPage) current).moveRowFocus(true);
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // Right is consumed only on the last card; for example, with 5
                                // items the card tagged 4 tells the page through onLastItemRight
                                // and returns true, while any other card returns false.
                                boolean isLast = adapter.getPosition(view) == adapter.items.size() - 1;
                                if (isLast) {
                                    GridClickCallback current = adapter.navigator;
                                    if (current != null) {
                                        ((MemberCenterPage) current).onLastItemRight();
                                        return isLast;
                                    }
                                }
                                return isLast;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            };
        }
        return this.keyListener;
    }

    /**
     * Fills the user card from UserInfoManager and the preference store: head image, VIP badge,
     * nickname, login days, and VIP and shared-benefit expiry lines. It is called straight from
     * the bind when a head URL is already stored.
     */
    public final void bindUserInfo(UserViewHolder holder) {
        if (holder == null) {
            return;
        }
        UserInfoManager userInfo = UserInfoManager.instance;
        String headUrl = userInfo.getHeadImgUrl();
        Context context = holder.nickView.getContext();
        CircleImageView headImage = holder.headImage;
        ImageOptions options = new ImageOptions();
        options.errorId = R.drawable.ic_header_default;
        options.placeholderId = R.drawable.ic_header_default;
        ImageLoader.loadImageWithListener(context, headUrl, headImage, options, null);
        boolean vip = userInfo.isVip();
        boolean familyVip = userInfo.isFamilyVip();
        // A personal VIP gets the VIP badge; otherwise family VIP or shared VIP gets the family
        // badge, and with neither the badge becomes INVISIBLE, so it keeps its space.
        if (vip) {
            holder.vipBadge.setVisibility(0);
            ImageLoader.loadResource(context, R.drawable.ic_vip, holder.vipBadge);
        } else if (!familyVip && !userInfo.isSharedVip()) {
            holder.vipBadge.setVisibility(4);
        } else {
            holder.vipBadge.setVisibility(0);
            ImageLoader.loadResource(context, R.drawable.ic_member_family, holder.vipBadge);
        }
        holder.nickView.setText(userInfo.getNickName());
        TextView loginDaysView = holder.loginDaysView;
        PrefStore store = UserManager.getInstance().preferenceStore;
        SharedPreferences preferences;
        int loginDays;
        // The login-day count defaults to 1 when the store, its preferences or the stored value is
        // missing.
        if (store != null && (preferences = store.preferences) != null) {
            loginDays = preferences.getInt("login_days", 1);
        } else {
            loginDays = 1;
        }
        loginDaysView.setText(String.format("\u7535\u89c6\u5bb6\u5df2\u966a\u4f34\u60a8%s\u5929", loginDays));
        long vipExpireTime = userInfo.getVipExpireTime();
        long shareExpireTime = userInfo.getShareExpireTime();
        // Expiry checks compare against server time from AppConfigManager rather than the device
        // clock.
        long now = AppConfigManager.instance.getServerTimeMillis();
        // With VIP expired, the promotional text is shown only while the shared benefit is also
        // expired, and the remaining-time tip is hidden.
        if (vipExpireTime < now) {
            holder.vipView.setText("\u5f00\u901aVIP\u4eab\u4f1a\u5458\u6743\u76ca");
            holder.vipTipView.setVisibility(8);
            holder.vipView.setVisibility(shareExpireTime < now ? 0 : 8);
        } else {
            // With VIP active, the expiry date is shown and the remaining-time tip appears below
            // the threshold; for example, 10 days left is 864000000 ms, which is under 1296000000,
            // so the tip shows.
            long remaining = vipExpireTime - now;
            // the tip is shown when less than 15 days are left
            boolean expiresSoon = remaining < 1296000000L;
            holder.vipView.setText(String.format("VIP\u4f1a\u5458\u5230\u671f\uff1a%s", FormatUtils.formatDate(vipExpireTime)));
            holder.vipTipView.setVisibility(expiresSoon ? 0 : 8);
            holder.vipTipView.setText(FormatUtils.formatRemaining(remaining));
        }
        // The shared-benefit line, its divider and its tip are hidden once the shared benefit has
        // expired; otherwise they follow the same date and threshold rules as the VIP line.
        if (shareExpireTime < now) {
            holder.familyView.setVisibility(8);
            holder.splitView.setVisibility(8);
            holder.familyTipView.setVisibility(8);
        } else {
            holder.familyView.setVisibility(0);
            holder.splitView.setVisibility(0);
            long remaining = shareExpireTime - now;
            boolean expiresSoon = remaining < 1296000000L;
            holder.familyTipView.setText(FormatUtils.formatRemaining(remaining));
            holder.familyView.setText(String.format("\u5171\u4eab\u6743\u76ca\u5230\u671f\uff1a%s", FormatUtils.formatDate(shareExpireTime)));
            holder.familyTipView.setVisibility(expiresSoon ? 0 : 8);
        }
    }

    /**
     * Shows up to three pending coin amounts, or fixed prompt texts when there are none.
     */
    public final void bindCoinInfo(CoinViewHolder holder, CoinInfo coinInfo) {
        // All three rows are hidden first, so a recycled holder that had rows keeps none from an
        // earlier binding.
        holder.pr1Layout.setVisibility(8);
        holder.pr2Layout.setVisibility(8);
        holder.pr3Layout.setVisibility(8);
        // With pending coins, the first row is always shown because the list is not empty, and
        // amounts after the third are not shown.
        if (coinInfo != null && coinInfo.getTempCoin() != null && !coinInfo.getTempCoin().isEmpty()) {
            holder.titleView.setText("\u91d1\u5e01\u5f85\u9886\u53d6");
            holder.button.setText("\u6309OK\u952e\u9886\u53d6");
            List<TempCoinInfo> tempCoin = coinInfo.getTempCoin();
            int size = tempCoin.size();
            holder.pr1Layout.setVisibility(0);
            holder.tv1.setText(String.valueOf(tempCoin.get(0).getCoin()));
            // For example, two pending entries show rows one and two and hide row three.
            holder.pr2Layout.setVisibility(size > 1 ? 0 : 8);
            if (size > 1) {
                holder.tv2.setText(String.valueOf(tempCoin.get(1).getCoin()));
            }
            holder.pr3Layout.setVisibility(size > 2 ? 0 : 8);
            if (size > 2) {
                holder.tv3.setText(String.valueOf(tempCoin.get(2).getCoin()));
            }
            return;
        }
        // With no info or an empty list, only the title and button texts change and all three rows
        // stay hidden.
        holder.titleView.setText("\u6253\u5f00\u624b\u673a\u7248\u8d5a\u66f4\u591a\u91d1\u5e01");
        holder.button.setText("\u6309OK\u952e\u67e5\u770b");
    }

    /**
     * Has three outcomes: missing info or account shows a failure title, an empty member list
     * shows a prompt title with the button visible, and a non-empty list shows the member count
     * and a row of avatars.
     */
    public final void bindFamilyInfo(FamilyViewHolder holder, FamilyAccountInfo familyAccountInfo, int width) {
        if (familyAccountInfo != null && familyAccountInfo.getFamilyAccount() != null) {
            List userList = familyAccountInfo.getFamilyAccount().getUserList();
            if (userList != null && !userList.isEmpty()) {
                // The avatar row may use the card's scaled width minus a scaled 60.
                int maxWidth = ScreenScaler.getInstance().scaleWidth(width) - ScreenScaler.getInstance().scaleWidth(60);
                holder.button.setVisibility(8);
                int count = userList.size();
                holder.titleView.setText(String.format("\u5bb6\u5ead\u6210\u5458%s\u4f4d", Integer.valueOf(count)));
                // The avatars are laid out in a task posted to run 100 ms later; the count, width
                // limit and holder it uses are fixed at bind time.
                holder.flipLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int headSize = ScreenScaler.getInstance().scaleWidth(74);
                        int step = ScreenScaler.getInstance().scaleWidth(52);
                        int visible = count;
                        // overlap the avatars more when they do not fit into the card
                        if ((visible - 1) * step + headSize > maxWidth) {
                            visible--;
                            step = (maxWidth - headSize) / visible;
                        }
                        // Earlier avatars are removed first, so binding again replaces the row
                        // instead of adding to it.
                        holder.flipLayout.removeAllViews();
                        // Every member gets an avatar even though visible was reduced, because the
                        // loop runs over the whole list and only the step changed.
                        for (int i = 0; i < userList.size(); i++) {
                            Context context = holder.flipLayout.getContext();
                            View view = View.inflate(context, R.layout.item_member_family_head, null);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(headSize, headSize);
                            // Each avatar is centered vertically (gravity 16) and placed at step
                            // times its index from the left, so neighbors overlap when step is
                            // smaller than the avatar size.
                            params.gravity = 16;
                            params.leftMargin = step * i;
                            holder.flipLayout.addView(view, params);
                            String avatar = ((FamilyMemInfo) userList.get(i)).getAvatar();
                            CircleImageView avatarImage = (CircleImageView) view.findViewById(R.id.member_family_avatar_image);
                            // A null or empty avatar URL is passed as an empty string, and the
                            // default header drawable is set as both placeholder and error image.
                            if (TextUtils.isEmpty(avatar)) {
                                avatar = "";
                            }
                            ImageOptions options = new ImageOptions();
                            options.errorId = R.drawable.ic_header_default;
                            options.placeholderId = R.drawable.ic_header_default;
                            ImageLoader.loadImageWithListener(context, avatar, avatarImage, options, null);
                        }
                    }
                }, 100L);
                return;
            }
            // A family account with no members gets this title and a visible button.
            holder.titleView.setText("\u5f00\u901a\u5bb6\u5ead\u53f7");
            holder.button.setVisibility(0);
            return;
        }
        // Reached when the info or its account object is null.
        holder.titleView.setText("\u67e5\u8be2\u5bb6\u5ead\u4fe1\u606f\u5931\u8d25");
    }

    /**
     * Holds the views of the plain channel card; the image, title, description, radar and login
     * tip are used by the bind.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView image;
        public View layout;
        public TextView titleView;
        public TextView descView;
        public CustomRadarView radarView;
        public View titleLayout;
        public View loginTip;
        public View shadow;

        public ChannelViewHolder(View view) {
            super(view);
            this.image = (RecycleImageView) view.findViewById(R.id.member_channel_image);
            this.layout = view.findViewById(R.id.member_channel_layout);
            this.titleView = (TextView) view.findViewById(R.id.member_channel_title);
            this.descView = (TextView) view.findViewById(R.id.member_channel_desc);
            this.radarView = (CustomRadarView) view.findViewById(R.id.member_channel_selectplay);
            this.titleLayout = view.findViewById(R.id.member_channel_titlelayout);
            this.loginTip = view.findViewById(R.id.member_channel_logintip);
            this.shadow = view.findViewById(R.id.member_channel_shadow);
        }
    }

    /**
     * Holds the views of the special-channel card; background receives the gradient built during
     * binding.
     */
    public static class SpecialChannelViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView image;
        public View layout;
        public TextView titleView;
        public TextView descView;
        public CustomRadarView radarView;
        public TextView loginTip;
        public View background;
        public View shadow;

        public SpecialChannelViewHolder(View view) {
            super(view);
            this.image = (RecycleImageView) view.findViewById(R.id.member_channel_image);
            view.findViewById(R.id.member_channel_selectlayout);
            this.layout = view.findViewById(R.id.member_channel_layout);
            this.titleView = (TextView) view.findViewById(R.id.member_channel_title);
            this.descView = (TextView) view.findViewById(R.id.member_channel_desc);
            this.radarView = (CustomRadarView) view.findViewById(R.id.member_channel_selectplay);
            this.loginTip = (TextView) view.findViewById(R.id.member_channel_logintip);
            this.background = view.findViewById(R.id.member_special_background);
            this.shadow = view.findViewById(R.id.member_special_shadown);
        }
    }

    /**
     * Holds the views of the history card; the bind sizes image and radar and sets listeners on
     * layout.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView image;
        public TextView titleView;
        public TextView descView;
        public CustomRadarView radarView;
        public View selectLayout;
        public View layout;
        public View shadow;
        public View focusView;

        public HistoryViewHolder(View view) {
            super(view);
            this.image = (RecycleImageView) view.findViewById(R.id.member_history_image);
            this.titleView = (TextView) view.findViewById(R.id.member_history_title);
            this.descView = (TextView) view.findViewById(R.id.member_history_desc);
            this.radarView = (CustomRadarView) view.findViewById(R.id.member_history_selectplay);
            this.selectLayout = view.findViewById(R.id.member_history_selectlayout);
            this.layout = view.findViewById(R.id.member_history_layout);
            this.shadow = view.findViewById(R.id.member_history_shadow);
            this.focusView = view.findViewById(R.id.member_history_focus);
        }
    }

    /**
     * Holds the views of the user card, all filled by bindUserInfo or by the background user
     * loader.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headImage;
        public RecycleImageView vipBadge;
        public TextView nickView;
        public TextView vipView;
        public TextView vipTipView;
        public View splitView;
        public TextView familyView;
        public TextView familyTipView;
        public TextView loginDaysView;

        public UserViewHolder(View view) {
            super(view);
            this.headImage = (CircleImageView) view.findViewById(R.id.item_user_head);
            this.vipBadge = (RecycleImageView) view.findViewById(R.id.item_user_circle);
            this.nickView = (TextView) view.findViewById(R.id.item_user_nike);
            this.vipView = (TextView) view.findViewById(R.id.item_user_viptv);
            this.vipTipView = (TextView) view.findViewById(R.id.item_user_viptip);
            this.splitView = view.findViewById(R.id.item_user_splittv);
            this.familyView = (TextView) view.findViewById(R.id.item_user_fmltv);
            this.familyTipView = (TextView) view.findViewById(R.id.item_user_fmltip);
            this.loginDaysView = (TextView) view.findViewById(R.id.item_user_logday);
        }
    }

    /**
     * Holds the image and focusable layout of the default image card.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView image;
        public View layout;
        public View shadow;

        public DefaultViewHolder(View view) {
            super(view);
            this.image = (RecycleImageView) view.findViewById(R.id.item_user_default_image);
            this.layout = view.findViewById(R.id.item_member_layout);
            this.shadow = view.findViewById(R.id.member_user_default_shadow);
        }
    }

    /**
     * Holds the QR card's background image and the container that MemberQrLogin attaches to.
     */
    public static class LoginQrViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView bgImage;
        public FrameLayout qrLayout;
        public View layout;
        public View shadow;

        public LoginQrViewHolder(View view) {
            super(view);
            this.bgImage = (RecycleImageView) view.findViewById(R.id.item_user_login_bg);
            this.qrLayout = (FrameLayout) view.findViewById(R.id.item_user_login_qrlayout);
            this.layout = view.findViewById(R.id.item_member_layout);
            this.shadow = view.findViewById(R.id.item_user_login_shadow);
        }
    }

    /**
     * Holds the coin card's title, button and the three pending-coin rows with their amount texts,
     * which bindCoinInfo shows or hides.
     */
    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView titleView;
        public TextView button;
        public RecycleImageView image;
        public RelativeLayout pr1Layout;
        public RelativeLayout pr2Layout;
        public RelativeLayout pr3Layout;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public View shadow;

        public CoinViewHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.member_coin_layout);
            this.titleView = (TextView) view.findViewById(R.id.member_coin_title);
            this.button = (TextView) view.findViewById(R.id.member_coin_btn);
            this.image = (RecycleImageView) view.findViewById(R.id.member_coin_image);
            this.pr1Layout = (RelativeLayout) view.findViewById(R.id.member_coin_pr1);
            this.pr2Layout = (RelativeLayout) view.findViewById(R.id.member_coin_pr2);
            this.pr3Layout = (RelativeLayout) view.findViewById(R.id.member_coin_pr3);
            this.tv1 = (TextView) view.findViewById(R.id.member_coin_tv1);
            this.tv2 = (TextView) view.findViewById(R.id.member_coin_tv2);
            this.tv3 = (TextView) view.findViewById(R.id.member_coin_tv3);
            this.shadow = view.findViewById(R.id.member_coin_shadow);
        }
    }

    /**
     * Holds the cash card's views; numView shows the rounded amount in the asset font.
     */
    public static class CashViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final TextView numView;
        public final RecycleImageView image;
        public final View shadow;

        public CashViewHolder(View view) {
            super(view);
            this.layout = view.findViewById(R.id.member_cash_layout);
            this.numView = (TextView) view.findViewById(R.id.member_cash_num);
            this.image = (RecycleImageView) view.findViewById(R.id.member_cash_image);
            this.shadow = view.findViewById(R.id.member_cash_shadow);
        }
    }

    /**
     * Holds the family card's views; flipLayout is the container where bindFamilyInfo places the
     * overlapping avatars.
     */
    public static class FamilyViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public RecycleImageView image;
        public TextView titleView;
        public FrameLayout flipLayout;
        public TextView button;
        public View shadow;

        public FamilyViewHolder(View view) {
            super(view);
            this.layout = view.findViewById(R.id.member_family_layout);
            this.image = (RecycleImageView) view.findViewById(R.id.member_family_image);
            this.titleView = (TextView) view.findViewById(R.id.member_family_title);
            this.flipLayout = (FrameLayout) view.findViewById(R.id.member_family_flip);
            this.button = (TextView) view.findViewById(R.id.member_family_btn);
            this.shadow = view.findViewById(R.id.member_family_shadow);
        }
    }
}
