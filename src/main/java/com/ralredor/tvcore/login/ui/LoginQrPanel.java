/*
 * Drives a TV login panel that shows a QR code with a title, a subtitle and up to four channel
 * names, plus a status icon and tip that replace the QR image after scan events. Channel-driven
 * states (channel change, invalid stream, offline without login) pass stateTag and a Channel to
 * LoginPresenterImpl, which polls and reports back through the LoginView callbacks. Logged-in or
 * stopped-service offline states instead render a fixed QR through QrImageLoader. The channelMode
 * flag records which of the two sources is active, and hidePanel, onChannelChanged and the retry
 * logic check it together with showing. Titles come from LoginManager's login config or
 * OfflineProgramManager's offline config, with string resources used whenever a configured value
 * is empty.
 */
package com.ralredor.tvcore.login.ui;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.entity.OfflineConfigResponse;
import com.ralredor.tvcore.epg.OfficialDataSource;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import app.core.OfflineProgramManager;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.login.LoginPresenterImpl;
import com.ralredor.tvcore.login.LoginView;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.letv.core.scaleview.ScaleManager;

import java.util.List;

/**
 * Implements LoginView so that both the presenter and the QR loader call back into it; every
 * method touches views, so calls belong on the UI thread.
 */
public class LoginQrPanel implements LoginView {
   private LoginPresenterImpl loginController;
   private boolean showing = false;
   private View rootView;
   private boolean channelMode;
   private FrameLayout qrContainer;
   private ImageView qrImage;
   private LinearLayout stateLayout;
   private ImageView stateIcon;
   private TextView stateTip;
   private TextView invalidTitle;
   private TextView invalidSubtitle;
   private LinearLayout channelsLayout;
   private int subtitleTextSize = 0;
   /**
    * Counts failures since the last applyChannel; scheduleRetry posts a restart only while the
    * count is 1 or 2.
    */
   private int retryCount;
   /**
    * Created on the first retry and then reused, so every post runs the same startPolling task.
    */
   private Runnable refreshTask;
   /**
    * Sent to the presenter with each loadQr and compared with "streamInvalid" in onQrLoading and
    * onChannelChanged; only onChangeChannel, onStreamInvalid and the not-logged-in branch of
    * showOffline change it.
    */
   private String stateTag = "";
   /**
    * True only after updateChannels placed two or more names; showInfo reads it to decide whether
    * to reveal the channel row.
    */
   private boolean multiChannel = false;
   private QrImageLoader qrLoader;
   private TextView channelOne;
   private TextView channelTwo;
   private TextView channelThree;
   private TextView channelFour;
   private int offlineType = -1;//2 停服
   private int offlineRegion = -1;//0 开播区 1 运营区 2 风险区 3 风险用户
   /**
    * Set by showOffline and cleared by onChangeChannel, onStreamInvalid and hidePanel; while it
    * stays true, onChannelChanged rebuilds the offline view.
    */
   private boolean offline = false;

   public LoginQrPanel(View view) {
      rootView = view;
      qrContainer = rootView.findViewById(R.id.frame_qr_container);
      qrImage = rootView.findViewById(R.id.iv_ad_login_qr);
      stateLayout = rootView.findViewById(R.id.linear_ad_login_state);
      stateIcon = rootView.findViewById(R.id.iv_ad_login_state);
      stateTip = rootView.findViewById(R.id.tv_ad_login_state_tip);
      // Dimensions are scaled through ScaleManager so spacing matches the scaled layout on every
      // screen size.
      int lineSpacing = ScaleManager.getInstance().scaleHeight(((int) rootView.getResources().getDimension(R.dimen.p_15)));
      invalidTitle = rootView.findViewById(R.id.tv_invalid_title);
      invalidTitle.setLineSpacing(lineSpacing, 1);
      invalidSubtitle = rootView.findViewById(R.id.tv_invalid_subtitle);

      channelsLayout = rootView.findViewById(R.id.linear_channels);
      channelOne = rootView.findViewById(R.id.tv_channel_one);
      channelTwo = rootView.findViewById(R.id.tv_channel_two);
      channelThree = rootView.findViewById(R.id.tv_channel_three);
      channelFour = rootView.findViewById(R.id.tv_channel_four);
      int lineHeight = ScaleManager.getInstance().scaleHeight(((int) rootView.getResources().getDimension(R.dimen.p_8)));
      stateTip.setLineSpacing(lineHeight, 1);

      loginController = new LoginPresenterImpl();
      // QR side length in pixels, given to both the presenter and the loader so both sources
      // produce bitmaps of the same size.
      int size = ScaleManager.getInstance().scaleWidth(((int) rootView.getResources().getDimension(R.dimen.p_380)));
      // Absolute text size that setTitles applies to the part of a title after its first line
      // break.
      subtitleTextSize = ScaleManager.getInstance().scaleSize(((int) rootView.getResources().getDimension(R.dimen.p_50)));
      // Registers this panel as the view that receives QR bitmaps and scan events from the
      // presenter.
      loginController.attachView(this, size, false);
      qrLoader = new QrImageLoader();
      // The loader reports to the same showQr callback, so either source ends in showQrBitmap.
      qrLoader.setListener(this, size);
   }

   public boolean isOffline() {
      return offline;
   }

   public boolean isChannelMode() {
      return channelMode;
   }

   public boolean isShowing() {
      return showing;
   }

   /**
    * Always returns true; loads a QR for the channel through the presenter under the
    * change-channel tag and sets the VIP background.
    */
   public boolean onChangeChannel(Channel channel) {
      offline = false;
      stateTag = "changeChannel";
      rootView.setBackgroundResource(R.drawable.bg_login_vip_channel);
      applyChannel(channel);
      return true;
   }

   public void onStreamInvalid(Channel channel) {
      offline = false;
      stateTag = "streamInvalid";
      rootView.setBackgroundResource(R.drawable.bg_login_invalid);
      applyChannel(channel);
   }

   /**
    * Takes one of three paths. Type 2 uses the close texts and the close QR. A logged-in user gets
    * the general offline texts and a QR chosen by region. Any other user gets texts chosen by
    * region, and the QR is fetched by the presenter through applyChannel. Example: a logged-in
    * user with region 0 gets an empty QR string, so the loader falls back to its default target.
    */
   public void showOffline(int type, int region, Channel channel) {
      offline = true;
      offlineType = type;
      offlineRegion = region;
      // Clearing multiChannel and hiding the row keeps showInfo from bringing back channel names
      // left from an earlier state.
      multiChannel = false;
      channelsLayout.setVisibility(View.GONE);
      rootView.setBackgroundResource(R.drawable.bg_login_offline);
      String title = "";
      String subtitle = "";
      String defaultTitle = rootView.getResources().getString(R.string.offline_title);
      String defaultSubtitle = rootView.getResources().getString(R.string.offline_subtitle);
      OfflineConfigResponse response = OfflineProgramManager.instance.config;
      if (type == 2) {//完全停服
         if (response != null) {
            title = response.getCloseTitle();
            subtitle = response.getCloseSubtitle();
         }
         if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
         }
         if (TextUtils.isEmpty(subtitle)) {
            subtitle = defaultSubtitle;
         }
         setTitles(title, subtitle);
         // Without offline config the QR stays empty, so the loader uses its default target.
         String qr = "";
         if (response != null) {
            qr = response.getCloseOperateRegionQrCode();
         }
         showOfflineQr(qr);
         // Returning here keeps channelMode false, so hidePanel will not stop presenter polling
         // for this state.
         return;
      }
      if (LoginManager.getInstance().isLoggedIn()) {
         String qr = "";
         if (response != null) {
            title = response.getTitle();
            subtitle = response.getSubtitle();
            if (region == 1) {
               qr = response.getLoginOperateRegionQrCode();
            } else if (region == 2) {
               qr = response.getLoginRiskRegionQrCode();
            } else if (region == 3) {
               qr = response.getLoginRiskUserQrCode();
            }
         }
         if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
         }
         if (TextUtils.isEmpty(subtitle)) {
            subtitle = defaultSubtitle;
         }
         setTitles(title, subtitle);
         showOfflineQr(qr);
      } else {
         // A region outside 0 to 3 leaves stateTag unchanged, so the presenter receives whatever
         // tag was set before.
         if (region == 1) {
            stateTag = "offlineOperationRegion";
         } else if (region == 2) {
            stateTag = "offlineRiskRegion";
         } else if (region == 3) {
            stateTag = "offlineRiskUser";
         } else if (region == 0) {
            stateTag = "offlineOpenRegion";
         }
         if (response != null) {
            if (region == 1) {
               title = response.getLoginOperateRegionTitle();
               subtitle = response.getLoginOperateRegionSubtitle();
            } else if (region == 2) {
               title = response.getLoginRiskRegionTitle();
               subtitle = response.getLoginRiskRegionSubtitle();
            } else if (region == 3) {
               title = response.getLoginRiskUserTitle();
               subtitle = response.getLoginRiskUserSubtitle();
            }
         }
         if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
         }
         if (TextUtils.isEmpty(subtitle)) {
            subtitle = defaultSubtitle;
         }
         setTitles(title, subtitle);
         // Unlike the other two paths, this one gets its QR from the presenter, so channelMode
         // becomes true.
         applyChannel(channel);
      }
   }

   /**
    * Starts a presenter QR load for the current stateTag, shows the panel and switches to channel
    * mode. Resetting retryCount gives each new channel state a fresh allowance of two retries.
    */
   private void applyChannel(Channel channel) {
      if (loginController != null) {
         loginController.loadQr(stateTag, channel);
      }
      rootView.setVisibility(View.VISIBLE);
      showInfo();
      showing = true;
      retryCount = 0;
      channelMode = true;
   }

   /**
    * Renders a configured QR through QrImageLoader without the presenter, so channelMode is set
    * false and hidePanel will skip stopPolling.
    */
   private void showOfflineQr(String qr) {
      if (qrLoader != null) {
         qrLoader.load(qr);
      }
      rootView.setVisibility(View.VISIBLE);
      showInfo();
      showing = true;
      channelMode = false;
   }


   /**
    * Clearing offline means a later onChannelChanged will not rebuild the offline view. Polling is
    * stopped only when the presenter was the QR source.
    */
   public void hidePanel() {
      offline = false;
      rootView.setVisibility(View.GONE);
      if (showing && channelMode && loginController != null) {
         loginController.stopPolling();
      }
      showing = false;
   }

   /**
    * Reads the invalid-state texts from the login config and reduces their HTML to plain text; any
    * text that ends up empty is taken from string resources.
    */
   public void showInvalidState() {
      LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
      String titleString = "";
      String subTitleString = "";
      if (config != null) {
         String title = config.getInvalidTitle();
         String subtitle = config.getInvalidSubtitle();
         title = title == null ? "" : Html.fromHtml(title).toString();
         subtitle = subtitle == null ? "" : Html.fromHtml(subtitle).toString();
         if (!TextUtils.isEmpty(title)) {
            titleString = Html.fromHtml(title).toString();
         }
         if (!TextUtils.isEmpty(subtitle)) {
            subTitleString = Html.fromHtml(subtitle).toString();
         }
      }
      if (TextUtils.isEmpty(titleString)) {
         titleString = rootView.getResources().getString(R.string.login_invalid_title);
      }
      if (TextUtils.isEmpty(subTitleString)) {
         subTitleString = rootView.getResources().getString(R.string.login_invalid_subtitle);
      }
      multiChannel = false;
      channelsLayout.setVisibility(View.GONE);
      setTitles(titleString, subTitleString);
   }

   /**
    * An empty argument leaves the current text in place rather than clearing it. Example:
    * "Scan\nto watch" gives sep 4, so characters 4 to 13 get the smaller size;
    * SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end take that size too.
    */
   public void setTitles(String title, String subtitle) {
      if (!TextUtils.isEmpty(title)) {
         // text after the first line break is drawn at the smaller size
         int sep = -1;
         if (title.contains("\n")) {
            sep = title.indexOf("\n");
         }
         SpannableString spannableString = new SpannableString(title);
         if (sep >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(subtitleTextSize), sep, title.length(),
               Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
         }
         invalidTitle.setText(spannableString);
      }
      if (!TextUtils.isEmpty(subtitle)) {
         invalidSubtitle.setText(subtitle);
      }
   }

   /**
    * Fills up to four channel slots with the names of non-null entries and picks single- or
    * multi-channel texts. Only a list with more than one element can use the multi layout, and
    * null entries are skipped without using a slot. Example: [A, null, B] ends at index 1, so
    * slots three and four are hidden and multiChannel becomes true; [null, null] ends at -1 and
    * falls back to the single-channel texts.
    */
   public void updateChannels(List<Channel> channels) {
      String titleString;
      String subtitleString;
      LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
      boolean multi = false;
      if (channels != null && channels.size() > 1) {
         int index = -1;
         for (Channel channel : channels) {
            if (channel != null) {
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
                  // The fourth non-null name fills the last slot and stops the loop, so any later
                  // entries are ignored.
                  break;
               }
            }
         }
         if (index < 0) {
            channelsLayout.setVisibility(View.GONE);
         } else {
            multi = true;
            // Slots above the last filled index are hidden so that names from an earlier, longer
            // list do not remain.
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
         }
      }
      if (!multi) {
         // This branch runs for lists of at most one element or lists holding only nulls; in the
         // second case get(0) is null, so the name becomes empty.
         boolean isNoPlayer = channels == null || channels.isEmpty() || channels.get(0) == null;
         if (config != null && !TextUtils.isEmpty(config.getOneChannelSubTitle())) {
            subtitleString = Html.fromHtml(config.getOneChannelSubTitle()).toString();
         } else {
            subtitleString = rootView.getResources().getString(R.string.login_up_down_one_subtitle);
         }
         if (config != null && !TextUtils.isEmpty(config.getOneChannelTitle())) {
            titleString = Html.fromHtml(config.getOneChannelTitle()).toString();
            // Every occurrence of the literal text "name" in the configured title is replaced by
            // the first channel's name.
            titleString = titleString.replace("name", isNoPlayer ? "" : channels.get(0).getName());
         } else {
            // The resource string takes the channel name as its format argument.
            titleString = rootView.getResources().getString(R.string.login_up_down_one_title, isNoPlayer ? "" : channels.get(0).getName());
         }
         multiChannel = false;
         channelsLayout.setVisibility(View.GONE);
      } else {
         multiChannel = true;
         if (config != null && !TextUtils.isEmpty(config.getMoreChannelSubTitle())) {
            subtitleString = Html.fromHtml(config.getMoreChannelSubTitle()).toString();
         } else {
            subtitleString = rootView.getResources().getString(R.string.login_up_down_more_subtitle);
         }
         if (config != null && !TextUtils.isEmpty(config.getMoreChannelTitle())) {
            titleString = Html.fromHtml(config.getMoreChannelTitle()).toString();
         } else {
            titleString = rootView.getResources().getString(R.string.login_up_down_more_title);
         }
      }
      setTitles(titleString, subtitleString);
   }

   /**
    * Both the presenter and QrImageLoader deliver bitmaps here; showing a bitmap also hides the
    * status row.
    */
   @Override
   public void showQr(Bitmap bitmap) {
      showQrBitmap(bitmap);
   }

   @Override
   public void onLoginSuccess() {
   }

   /**
    * Replaces the QR with the success icon and tip. For an invalid-stream panel with a registered
    * LoginManager listener, it also sets OfficialDataSource's HD refresh flag.
    */
   @Override
   public void onQrLoading() {
      showLoginSuccess();
      if (LoginManager.getInstance().getListener() != null && "streamInvalid".equals(stateTag)) {
         OfficialDataSource.setRefreshPlayHd(true);
      }
   }

   /**
    * A failure and an expiry both show a fail tip and schedule a retry, whereas onLoginTimeout
    * shows the invalid tip without retrying.
    */
   @Override
   public void onQrInvalid() {
      showLoginFail();
      scheduleRetry();
   }

   @Override
   public void onLoginTimeout() {
      showQrInvalid();
   }

   @Override
   public void onQrExpired() {
      showWeixinFail();
      scheduleRetry();
   }

   /**
    * Does nothing while the panel is hidden. In channel mode without a login, it reloads the QR
    * for the new channel; under the invalid-stream tag it first swaps the channel for the one
    * whose id is its getChannelHd value. In every other visible state, it rebuilds the offline
    * view if one is active.
    */
   public void onChannelChanged(Channel channel) {
      if (showing) {
         if (channelMode && !LoginManager.getInstance().isLoggedIn()) {
            showInfo();
            if (channel != null && "streamInvalid".equals(stateTag)) {
               channel = LiveChannelManager.instance.findChannelById(channel.getChannelHd());
            }
            loginController.loadQr(stateTag, channel);
         } else {
            showInfo();
            // offlineType is never reset to -1 in this class, so while the panel is still offline
            // a later channel change in non-channel mode replays it.
            if (offline && offlineType != -1) {
               showOffline(offlineType, offlineRegion, channel);
            }
         }
      }
   }

   // restarts polling at most twice while the QR image is hidden
   private void scheduleRetry() {
      // A retry only makes sense while the panel is up with its QR image hidden. A visible
      // image means the QR is already shown.
      if (!showing || qrImage.getVisibility() == View.VISIBLE) {
         return;
      }
      // Example: the third failure raises the count to 3 and returns without posting, and stays
      // that way until applyChannel resets the count to 0.
      retryCount++;
      if (retryCount > 2) {
         return;
      }
      if (refreshTask == null) {
         refreshTask = new Runnable() {
            @Override
            public void run() {
               loginController.startPolling();
            }
         };
      }
      // View.postDelayed queues the task on the view's message queue, so startPolling runs on the
      // UI thread after 3000 ms.
      rootView.postDelayed(refreshTask, 3000L);
   }

   /**
    * The four status helpers share one pattern: hide the QR image, set the icon and tip, then show
    * the status row. showQrBitmap reverses these steps.
    */
   private void showWeixinFail() {
      hideQr();
      stateIcon.setImageResource(R.drawable.ic_login_fail);
      stateTip.setText(R.string.wx_ad_fail);
      stateLayout.setVisibility(View.VISIBLE);
   }

   private void showLoginFail() {
      hideQr();
      stateIcon.setImageResource(R.drawable.ic_login_fail);
      stateTip.setText(R.string.login_ad_fail);
      stateLayout.setVisibility(View.VISIBLE);
   }

   private void showLoginSuccess() {
      hideQr();
      stateIcon.setImageResource(R.drawable.ic_login_success);
      stateTip.setText(R.string.login_ad_success);
      stateLayout.setVisibility(View.VISIBLE);
   }

   private void showQrInvalid() {
      hideQr();
      stateIcon.setImageResource(R.drawable.ic_login_fail);
      stateTip.setText(R.string.qr_ad_invalid);
      stateLayout.setVisibility(View.VISIBLE);
   }

   private void showQrBitmap(Bitmap bitmap) {
      qrImage.setImageBitmap(bitmap);
      stateLayout.setVisibility(View.GONE);
      qrImage.setVisibility(View.VISIBLE);
   }

   /**
    * Hides only the image and leaves qrContainer visible; scheduleRetry treats a hidden image as
    * the sign that a retry is due.
    */
   private void hideQr() {
      qrImage.setVisibility(View.GONE);
   }

   /**
    * Unlike hidePanel, this stops polling whether or not the presenter was the QR source, and it
    * leaves showing and the root visibility unchanged.
    */
   public void reset() {
      hideInfo();
      loginController.stopPolling();
   }

   /**
    * Mirrors showInfo, except that showInfo reveals the channel row only when multiChannel is set.
    */
   private void hideInfo() {
      invalidTitle.setVisibility(View.GONE);
      channelsLayout.setVisibility(View.GONE);
      invalidSubtitle.setVisibility(View.GONE);
      qrContainer.setVisibility(View.GONE);
   }

   private void showInfo() {
      invalidTitle.setVisibility(View.VISIBLE);
      if (multiChannel) {
         channelsLayout.setVisibility(View.VISIBLE);
      }
      invalidSubtitle.setVisibility(View.VISIBLE);
      qrContainer.setVisibility(View.VISIBLE);
   }
}
