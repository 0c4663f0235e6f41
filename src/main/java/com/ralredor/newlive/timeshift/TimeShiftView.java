/*
 * Drives a time-shift panel for the current channel: a row of programs, a row of dates, an
 * optional row of 15-program pages, a seek bar, and pay, trial and login prompts. loadChannel
 * branches on channel rank. Ranks 4 and 5 build the row from pay-program lists, while other ranks
 * load the day's EPG through refreshProgram, setPrograms and bindPrograms. Left or right keys then
 * prepend or append neighbouring days through loadPrevious and loadNext. Focus, click and seek
 * events update the shared programs, currentProgram, playTime and selectedDateIndex fields and
 * report to the listener. setPlayController must run first, because most paths read playerView.
 */
package com.ralredor.newlive.timeshift;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.entity.TimeShiftIndexVipVideoEntity;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.widget.TimeShiftTipView;
import com.ralredor.pay.entity.PayResultInfo;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.entity.MemberCenterResponse;
import com.ralredor.tvcore.epg.LyxProgramCache;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import core.Analytics;
import common.AppExecutors;
import support.CalendarUtils;
import support.ChannelNames;
import support.ChildSelectedListener;
import core.ConfigCenter;
import core.ConfigStore;
import support.DateAdapter;
import support.DateItem;
import support.DateUtils;
import shared.EpgManager;
import support.FeatureConfig;
import support.IndexAdapter;
import support.KeyInterceptListener;
import core.LogUtils;
import support.LoginGuide;
import support.LoginGuideCallback;
import core.LoginInfo;
import support.LoginPollCallback;
import common.LoginQrCallback;
import core.MemberManager;
import common.NavigationUtils;
import common.NetworkUtils;
import common.OnItemClickListener;
import support.OnItemFocusListener;
import common.OnItemKeyListener;
import common.PayManager;
import support.PayQrManager;
import core.PlayReporter;
import shared.PlayerController;
import shared.PlayerView;
import common.Presenter;
import support.ProgramAdapter;
import common.QrCodeUtils;
import core.ScaleUtils;
import support.ScrollTracker;
import shared.TimeManager;
import support.TimeUtils;
import core.ToastHelper;
import common.ToastUtils;
import common.VideoPlayerManager;
import common.AnimationHelper;
import shared.ViewTracker;
import support.VipIndexPresenter;
import shared.VipManager;

public class TimeShiftView extends ITimeShiftView implements View.OnClickListener {

    /**
     * Kept from the constructor for resources, toasts and EPG loads; togglePlay and loadChannel
     * also test whether it is a LiveVideoActivity so they can read its loading state.
     */
    public final Context context;
    /**
     * Title given to the placeholder programs built by setPrograms and ensureProgramAt;
     * prependPrograms removes any entry whose title equals this string.
     */
    public final String emptyTitle;
    /**
     * Play-time label of the placeholder that setPrograms builds when now and playTime both fall
     * before the day's first program and advance mode is off.
     */
    public final String beginTimeLabel;

    /**
     * Row of programs; its adapter is the shared adapter field, and its selected position drives
     * the seek bar, the date markers and the page row.
     */
    public final HorizontalGridView programGrid;
    /**
     * Shown by refreshProgram when a day loads no content, while the seek bar, program row and
     * action view are hidden; setPrograms and the pay-list setters hide it again.
     */
    public LinearLayout emptyView;
    public final HorizontalGridView dateGrid;
    /**
     * Page row above the program row, made visible by setupIndexGrid when a rank 5 list holds more
     * than 15 programs, and hidden again by loadChannel.
     */
    public final HorizontalGridView indexGrid;
    /**
     * Seek bar for currentProgram; updatePlayPosition, bindPrograms, onProgramClick and reloadTime
     * set its range, and setupSeekListener installs its callbacks.
     */
    public final SeekView seekView;
    /**
     * Start and end labels of the seek bar, shown by updateDuration for VIP video channels only;
     * the end label carries the program duration.
     */
    public final TextView seekStartText;
    public final TextView seekEndText;
    /**
     * Play/pause icon: togglePlay swaps its background and notifyPlayStart resets it to the pause
     * icon; setPrograms shows it and an empty day hides it.
     */
    public final View actionView;
    /**
     * Guards loadPrevious and loadNext so a second request is ignored while one day is being
     * fetched; their early returns, failed loads and the prepend and append methods set it back to
     * false.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Clickable wrapper of the play/pause icon: a click toggles play, a program gaining focus
     * hides it, and the up key on the program row shows it again.
     */
    public final View actionContainer;
    /**
     * Login prompt shown by showLoginGuide; onProgramClick also shakes it when a past program is
     * blocked.
     */
    public final View loginView;
    public final FrameLayout loginFrame;
    public final TextView loginDescText;
    public final TextView loginChannelText;
    /**
     * Holds the pay QR code; loadChannel hides it for free or already paid channels, and showPayQr
     * makes it visible.
     */
    public final View payQrLayout;
    public final TimeShiftTipView tipView;
    public final ImageView qrImage;
    public final TextView qrText;
    /**
     * Container into which showPayQr moves the shared pay view of VideoPlayerManager for logged-in
     * users.
     */
    public final FrameLayout payLayout;
    public final TextView liveTipText;
    /**
     * Tip block shown for rank 4 channels by updateMovieTip, with the channel name in
     * channelTitleText and a tip line in channelTipText.
     */
    public final View movieTipView;
    public final TextView channelTitleText;
    public final TextView channelTipText;

    /**
     * True while playback is paused from this panel; togglePlay flips it and notifyPlayStart
     * clears it.
     */
    public boolean paused = false;

    /**
     * Created by the first bindPrograms or pay-list setter and reused afterwards; it is handed the
     * programs list itself, so later appends and prepends reach it through setData.
     */
    public ProgramAdapter adapter;

    /**
     * Id of the current channel, set by refreshProgram and used by loadPrevious and loadNext as
     * the EPG cache key together with a day key.
     */
    public String channelId;
    /**
     * Programs shown in the row, oldest first. setPrograms and the pay-list setters replace it
     * with a new list; loadPrevious and loadNext grow it at the front or the back.
     */
    public List<ProgramContent> programs;
    /**
     * Program whose range the seek bar shows: the one containing playTime after a list is set,
     * then the program whose focus changed last, or the entry chosen by prependPrograms or
     * reloadTime.
     */
    public ProgramContent currentProgram;
    public PlayerView playerView;
    /**
     * Set once the row is dragged by hand; from then on onScrolled reads the visible range even
     * for horizontal scrolls.
     */
    public boolean userScrolling = false;
    /**
     * Time of the last key event let through by onProgramKeyIntercept; -1 until the first one.
     */
    public long lastKeyTime = -1L;
    /**
     * Reference time for getMaxTime: set to now whenever a program list is set; a value of -1
     * makes getAnchorTime follow the clock instead.
     */
    public long anchorTime = 0L;
    /**
     * How far ahead of the anchor time playback may go, kept at zero or above by setMaxAheadTime.
     */
    public long maxAheadTime = 0L;
    /**
     * Created on the first onScrolled pass that reads positions and reused for the row afterwards.
     */
    public ScrollTracker scrollTracker;
    public int itemCount;
    public int firstVisible;
    public int lastVisible;

    /**
     * Day key of the date item whose focus changed last; the delayed refresh reloads this day, and
     * onDateKey compares it against the loaded programs.
     */
    public String currentDate;
    /**
     * Time at which the date row was last built; loadDates rebuilds the row only while this is not
     * positive or when the calendar day of now differs from it.
     */
    public long lastDateMillis = -1L;
    /**
     * Day key of the play position, set from playTime when a list is set or a channel loads;
     * setupDateGrid falls back to today when it is empty.
     */
    public String dateString = "";
    /**
     * Day keys of the date row, oldest first, rebuilt together with the row by loadDates; hasDate
     * and getLastDate read it.
     */
    public List<String> dateList;
    /**
     * Position in the date row of the marked date; date focus, date clicks and updateDateColors
     * move it, and resetDateSelection sets it to -1.
     */
    public int selectedDateIndex;

    /**
     * Play position in milliseconds as last read by updateLyxPlayTime, with now used when the
     * player reports 0; refreshProgram hands it to setPrograms.
     */
    public long playTime;
    /**
     * Clock time as of the last updateLyxPlayTime; setPrograms uses it to stop before programs
     * that have not started, and bindPrograms passes it to the seek bar.
     */
    public long currentTime;
    public boolean dateFocused;
    public DateAdapter dateAdapter;
    public LoginGuide loginGuide = null;
    /**
     * True until the first list is bound; bindPrograms and the pay-list setters set the seek range
     * from the list only on that first pass.
     */
    public boolean firstLoad = true;
    /**
     * Set by the first successful pay result in listenPayResult so later results are ignored;
     * refreshPayState clears it and skips its own reload if it has been set again.
     */
    public final AtomicBoolean payHandled = new AtomicBoolean(false);
    /**
     * Copy of whether tipView shows its tip, taken in loadChannel.
     */
    public boolean tipEnabled = false;
    /**
     * Set from payQrLayout the first time showPayQr runs; isAdvanceMode hands this field, not
     * context, to ChannelUtils.isAdvance.
     */
    public Context appContext;
    /**
     * Adapter of the page row, created once by setupIndexGrid.
     */
    public IndexAdapter indexAdapter = null;
    /**
     * Runs the delayed date reload on the main thread. The date focus listener replaces any
     * pending message 10 with a new one 250 ms ahead, so moving quickly across dates reloads only
     * the last one. onDetachedFromWindow clears and nulls this field.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                LogUtils.log(0, "TimeShiftView", "REFRESH_PROGRAM");
                // playTime and currentTime are refreshed first because refreshProgram hands them
                // to setPrograms.
                updateLyxPlayTime();
                refreshProgram(currentDate);
                // When the day is cached, refreshProgram has already replaced programs by this
                // point; when it has to load, these lines act on the list shown before.
                if (programs != null && programs.size() > 0) {
                    currentProgram = programs.get(0);
                    updatePlayPosition(0);
                }
            }
        }
    };

    /**
     * Time of the first ACTION_DOWN since the last non-down event; onProgramKeyIntercept measures
     * from it how long a key has been held.
     */
    public long keyDownStart = 0L;
    /**
     * Minimum gap between key events let through: 300 ms, lowered to 100 ms once a key has been
     * held for more than 3 seconds.
     */
    public long keyThrottleMs = 300L;

    /**
     * True only for a program with a pay program in status 3 while the user is logged in and not
     * on trial; the result goes to seekView.setFreeProgram.
     */
    public final boolean isPayLocked(ProgramContent program) {
        return program != null && program.getPayProgram() != null && !MemberManager.getInstance().isTrial() && MemberManager.getInstance().isLoggedIn()
                && program.getPayProgram().getStatus() == 3;
    }

    // 切换日期监听器
    public OnItemClickListener dateClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position, Presenter.PresenterViewHolder childViewHolder, Object item) {
            notifyInteraction();
            DateItem dateI = (DateItem) item;
            // A click on another date reloads that day at once, unlike focus, which waits for the
            // delayed message; clicking the marked date only keeps the index.
            if (position != selectedDateIndex) {
                refreshProgram(dateI.dateKey);
            }
            selectedDateIndex = position;
        }
    };

    public TimeShiftView(Context context) {
        this(context, null, 0);
    }

    public TimeShiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates view_timeshift with this view as the root, so each findViewById below searches the
     * inflated layout. Item animators are turned off on the three grids so that replacing their
     * data does not animate.
     */
    public TimeShiftView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtils.log(0, "TimeShiftView", "TimeShiftView");
        this.context = context;
        firstLoad = true;
        this.emptyTitle = context.getString(R.string.playbill_program_null);
        this.beginTimeLabel = context.getString(R.string.playbill_program_begin_time);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_timeshift, this, true);
        programGrid = view.findViewById(R.id.hgv_shift_programs);
        programGrid.setItemAnimator(null);
        emptyView = view.findViewById(R.id.ll_empty);
        dateGrid = view.findViewById(R.id.hgv_shift_date);
        dateGrid.setItemAnimator(null);
        indexGrid = view.findViewById(R.id.hgv_shift_indexs);
        indexGrid.setItemAnimator(null);
        seekView = view.findViewById(R.id.sv_shift_seek);
        seekStartText = view.findViewById(R.id.sv_shift_seekstart);
        seekEndText = view.findViewById(R.id.sv_shift_seekend);
        actionView = view.findViewById(R.id.v_shift_action);
        programGrid.setHorizontalMargin(ScaleUtils.getInstance().scale((int) getResources().getDimension(R.dimen.p_m_12)));
        // The panel itself listens for clicks: onClick dismisses it when the click lands on the
        // panel rather than on a child.
        setOnClickListener(this);
        actionContainer = findViewById(R.id.fl_shift_action);
        actionContainer.setOnClickListener(this);
        loginView = view.findViewById(R.id.shift_loginview);
        loginFrame = view.findViewById(R.id.shift_login_frame);
        loginDescText = view.findViewById(R.id.shift_login_desc);
        loginChannelText = view.findViewById(R.id.shift_login_channel);
        payQrLayout = view.findViewById(R.id.shift_pay_qrlayout);
        tipView = view.findViewById(R.id.shift_pay_ctrltip);
        qrImage = view.findViewById(R.id.shift_pay_qrImage);
        qrText = view.findViewById(R.id.shift_pay_qrtxt);
        payLayout = view.findViewById(R.id.shift_pay_paylayout);
        liveTipText = view.findViewById(R.id.shift_pay_livetip);
        movieTipView = view.findViewById(R.id.shift_pay_movietip);
        channelTitleText = view.findViewById(R.id.shift_pay_channeltitle);
        channelTipText = view.findViewById(R.id.shift_pay_channeltip);
    }

    public void setSelectedProgramDate(String date) {
    }

    public boolean isTipEnabled() {
        return tipEnabled;
    }

    /**
     * Sends the channel-pay success event with the channel name and a fixed source label; any
     * exception, including one from a null channel, is swallowed so the pay flow goes on.
     */
    public final void reportPaySuccess() {
        try {
            ChannelGroupOuterClass.Channel channel = playerView.getChannel();
            JSONObject json = new JSONObject();
            json.put("channelName", channel.getName());
            json.put("from", "小二维码");
            Analytics.reportEvent("channepay_success", json);
        } catch (Exception exception) {
        }
    }

    /**
     * Decides in updateDuration whether the start and duration labels of the seek bar are shown.
     */
    public final boolean isVipChannel() {
        return ChannelUtils.isVipVideo(PlayerController.getCurrentChannel());
    }

    /**
     * Forwards user activity to the listener; the click, focus, page and date handlers call it
     * first.
     */
    public final void notifyInteraction() {
        if (listener != null) {
            listener.onInteraction();
        }
    }

    /**
     * selectedDateIndex is stored even when dates is null; dateAdapter must already exist, which
     * setupDateGrid ensures by creating it before loadDates calls this.
     */
    public void setDates(List<DateItem> dates, int index) {
        selectedDateIndex = index;
        if (dates == null) {
            return;
        }
        dateAdapter.setSelectedIndex(index);
        dateAdapter.setData(dates);
        dateGrid.setSelectedPosition(index);
    }

    /**
     * Exact string match of requestDate against the date row keys; an empty row or an empty key
     * gives false.
     */
    public boolean hasDate(String requestDate) {
        if (dateList == null || dateList.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(requestDate)) {
            return false;
        }
        for (String date : dateList) {
            if (requestDate.equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the seek bar for currentProgram from the player position, after a program gains focus
     * or the delayed date reload runs. Does nothing until both currentProgram and adapter exist.
     */
    public final void updatePlayPosition(int focusIndex) {
        if (currentProgram == null || adapter == null) {
            return;
        }
        long start = currentProgram.getStartTime();
        long end = currentProgram.getEndTime();
        long now = TimeManager.getInstance().getNow();
        // A player position of 0 is replaced by now.
        long playTime = playerView.getPlayTime() == 0 ? now : playerView.getPlayTime();
        ChannelListPayResp.PayProgram payProgram = currentProgram.getPayProgram();
        boolean canPollLyx = false;
        // The Lyx case applies only when the current program's pay program matches the cached Lyx
        // program by name, start time and end time.
        if (payProgram != null && LyxProgramCache.getLyxProgram() != null) {
            ChannelListPayResp.PayProgram payProgram2 = currentProgram.getPayProgram();
            ChannelListPayResp.PayProgram payProgram3 = LyxProgramCache.getLyxProgram();
            if (TextUtils.equals(payProgram2.getName(), payProgram3.getName()) && payProgram2.getStartTime() == payProgram3.getStartTime()
                    && payProgram2.getEndTime() == payProgram3.getEndTime()) {
                canPollLyx = true;
            }
        }

        // It further needs the position at or past the program end on a Lyx channel; in any other
        // case the flag ends false.
        if (playTime >= end && ChannelUtils.isLyx(PlayerController.getCurrentChannel()) && canPollLyx) {
            canPollLyx = true;
        } else {
            canPollLyx = false;
        }
        seekView.setFreeProgram(isPayLocked(currentProgram));
        updateDuration(start, end);
        // Inside the program, or past it in the Lyx case, the seek bar shows the position; outside
        // it the seek bar is put at the program start.
        if (playTime >= start && (playTime < end || canPollLyx)) {
            // The adapter focus moves to focusIndex only when the position is inside the program.
            if (playTime < end) {
                adapter.setFocusIndex(focusIndex);
            }
            // Past the end, the position is wound back by whole program lengths until it falls
            // before the end. Example: start 1000, end 4000 and position 9500 give 6500 and then
            // 3500.
            if (playTime >= end) {
                while (playTime >= end) {
                    playTime -= (end - start);
                }
            }
            seekView.setTimeRange(start, end, now, playTime);
        } else {
            seekView.setTimeRange(start, end, now, start);
        }
    }

    /**
     * Refreshes currentTime and playTime and, for the cached Lyx channel, winds playTime back into
     * the cached program's window. Pay program times are in seconds, hence the factor 1000.
     */
    public final void updateLyxPlayTime() {
        if (playerView == null) {
            return;
        }
        currentTime = TimeManager.getInstance().getNow();
        playTime = playerView.getPlayTime() == 0 ? currentTime : playerView.getPlayTime();
        ChannelGroupOuterClass.Channel channel = PlayerController.getPlayingChannel();
        // Only a playing Lyx channel that matches the cached Lyx channel id gets the wind-back;
        // other channels keep the raw position.
        if (!ChannelUtils.isLyx(channel) || !TextUtils.equals(channel.getId(), LyxProgramCache.getLyxChannelId())) {
            return;
        }
        ChannelListPayResp.PayProgram currentPayProgram = LyxProgramCache.getLyxProgram();
        if (currentPayProgram == null) {
            return;
        }
        // A cached program without positive start and end times is ignored.
        if (currentPayProgram.getEndTime() <= 0 || currentPayProgram.getStartTime() <= 0) {
            return;
        }
        // Example: start 100 s, end 400 s and playTime 950000 ms give a length of 300000 ms, so
        // playTime becomes 650000 and then 350000, which is before 400000.
        if (playTime >= currentPayProgram.getEndTime() * 1000L) {
            long duration = (currentPayProgram.getEndTime() - currentPayProgram.getStartTime()) * 1000L;
            while (playTime >= currentPayProgram.getEndTime() * 1000L) {
                playTime -= duration;
            }
        }
    }

    /**
     * Returns the stored anchor, or the current time when the anchor is -1; the initial value 0 is
     * returned as is.
     */
    public long getAnchorTime() {
        return anchorTime == -1 ? TimeManager.getInstance().getNow() : anchorTime;
    }

    /**
     * Negative values clamp to 0; the method is synchronized so concurrent callers see one value.
     */
    public synchronized void setMaxAheadTime(long advanceTime) {
        if (advanceTime < 0) {
            advanceTime = 0;
        }
        if (advanceTime != maxAheadTime) {
            maxAheadTime = advanceTime;
        }
    }

    public long getMaxAheadTime() {
        return maxAheadTime;
    }

    /**
     * Selects the current entry after a list is bound, rebinds it, installs the seek and item
     * listeners and tells the listener whether currentProgram ended before now. An index of -1,
     * meaning currentProgram is not in the list, falls back to the first entry.
     */
    private void scrollToIndex(int index) {
        if (index == -1) {
            programGrid.setSelectedPosition(0);
            programGrid.scrollToPosition(0);
        } else {
            programGrid.scrollToPosition(index);
            programGrid.setSelectedPosition(index);
        }
        LogUtils.log(0, "TimeShiftView", "refresh view");
        // refreshItemAt returns early for -1, so the fallback entry is not rebound here.
        refreshItemAt(index);
        // setupSeekListener also installs the program adapter's click, focus, key and scroll
        // listeners, so they are set again on each bind.
        setupSeekListener();
        if (listener != null) {
            listener.onRightEdge(currentProgram.getEndTime() < TimeManager.getInstance().getNow());
        }
    }

    /**
     * Posted by setPayPrograms: selects the entry, installs listeners, reports the right edge
     * using the first program when currentProgram is null, and moves focus to the row.
     */
    private void focusIndex(int index) {
        programGrid.scrollToPosition(index);
        programGrid.setSelectedPosition(index);
        setupSeekListener();

        if (listener != null) {
            if (currentProgram != null) {
                listener.onRightEdge(currentProgram.getEndTime() < TimeManager.getInstance().getNow());
            } else {
                listener.onRightEdge(programs.get(0).getEndTime() < TimeManager.getInstance().getNow());
            }
        }
        programGrid.requestFocus();
    }

    /**
     * Posted by setPayProgramsWithIndex: works as focusIndex, but first builds the page row sized
     * by the pay list passed in.
     */
    private void focusIndexWithList(int index, List<ChannelListPayResp.PayProgram> payPrograms) {
        programGrid.scrollToPosition(index);
        programGrid.setSelectedPosition(index);
        setupIndexGrid(payPrograms.size(), index);
        setupSeekListener();

        if (listener != null) {
            if (currentProgram != null) {
                listener.onRightEdge(currentProgram.getEndTime() < TimeManager.getInstance().getNow());
            } else {
                listener.onRightEdge(this.programs.get(0).getEndTime() < TimeManager.getInstance().getNow());
            }
        }
        programGrid.requestFocus();
    }

    // 每 15 个节目对应一个索引页
    public final void setupIndexGrid(int itemCount, int index) {
        // Lists of 15 or fewer leave the page row as it was; loadChannel hides it before each
        // load.
        if (itemCount <= 15) {
            return;
        }

        indexGrid.setVisibility(VISIBLE);
        indexGrid.setHorizontalMargin(ScaleUtils.getInstance().scale(20));
        // The page count is the ceiling of itemCount / 15. Example: 31 programs give a remainder
        // of 1 and (31 - 1) / 15 + 1 = 3 pages.
        int size = itemCount % 15;
        int countSize = (itemCount - size) / 15 + (size > 0 ? 1 : 0);

        // The adapter is created once and reused; later calls only replace its entries.
        if (indexAdapter == null) {
            indexAdapter = new IndexAdapter() {
                @Override
                public Presenter createPresenter() {
                    return new VipIndexPresenter();
                }
            };
            indexGrid.setAdapter(indexAdapter);
        }

        List<TimeShiftIndexVipVideoEntity> entries = VipIndexPresenter.buildIndexes(countSize, itemCount);
        // Marks the page that holds the focused program. Example: index 20 gives focus 21 and size
        // (21 + 14) / 15 = 2, so entry 1 is focused.
        int focus = index + 1;
        size = Math.max(1, (focus + 14) / 15);
        entries.get(size - 1).setFocuse(true);
        indexAdapter.setData(entries);

        // Selecting a page while the page row has focus marks that page and, when the selected
        // program lies on another page, jumps the program row to the page's first program.
        // Example: program 29 gives cur 30, rest 0 and page 1; choosing page 2 then selects
        // program 30.
        indexGrid.setOnChildSelectedListener(new ChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                notifyInteraction();
                if (indexGrid.hasFocus() && programGrid.getVisibility() == VISIBLE) {
                    int size = indexAdapter.getCount();
                    for (int i = 0; i < size; i++) {
                        Object object = indexAdapter.getItem(i);
                        if (object instanceof TimeShiftIndexVipVideoEntity) {
                            ((TimeShiftIndexVipVideoEntity) object).setFocuse(i == position);
                        }
                    }
                    int cur = programGrid.getSelectedPosition() + 1;
                    int rest = cur % 15;
                    cur = (cur - rest) / 15 + (rest > 0 ? 1 : 0) - 1;
                    if (cur != position) {
                        programGrid.setSelectedPosition(position * 15);
                    }
                }
            }
        });
        // Key code 3, up in the direction coding noted at onIndexKey, sends focus back to the
        // program row; every key is reported as handled.
        indexAdapter.setOnItemKeyListener(new OnItemKeyListener() {
            @Override
            public boolean onItemKey(View itemView, Presenter.PresenterViewHolder viewHolder, int keyCode) {
                if (keyCode == 3) {
                    programGrid.requestFocus();
                }
                return true;
            }
        });
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Prepends the programs of an earlier day. With focusEnd the first listed program is the
     * reference, otherwise currentProgram. A call made while loading is set does nothing.
     */
    public final void loadPrevious(boolean focusEnd) {
        ProgramContent current = null;
        if (loading.compareAndSet(false, true)) {
            if (focusEnd && programs != null && programs.size()
                    != 0) {
                current = programs.get(0);
            } else {
                current = currentProgram;
            }

            // No reference program, or one whose end is before the allowed back limit, gives the
            // left-limit toast and a shake of the selected item.
            if (current == null) {
                ToastHelper.showToast(context, R.string.live_time_shift_left_exceed);
                loading.set(false);
                shakeCurrent();
                return;
            }
            long endTime = current.getEndTime();
            if (DateUtils.isBeforeLimit(endTime)) {
                ToastHelper.showToast(context, R.string.live_time_shift_left_exceed);
                loading.set(false);
                shakeCurrent();
                return;
            }
            // The day key comes from the reference end time; a cached day is prepended at once,
            // otherwise the load result is posted to the UI thread before prepending.
            String date = DateUtils.dayKeyOf(endTime);
            Program program = EpgManager.getInstance().getCachedProgram(channelId, date);
            List<ProgramContent> items = new ArrayList<>();
            if (program != null) {
                items = program.getContent();
            }

            if (items != null && items.size() != 0) {
                prependPrograms(items, focusEnd);
            } else {
                // A null load result only clears loading; no toast or shake follows.
                EpgManager.getInstance().loadProgram(context, channelId, date, new EpgManager.ProgramCallback() {
                    @Override
                    public void onLoaded(final Program data) {
                        final boolean finalFocusEnd = focusEnd;
                        post(() -> handleProgram(data, finalFocusEnd));
                    }

                    private void handleProgram(Program data, boolean focusEnd) {
                        if (data != null && data.getContent() != null) {
                            prependPrograms(data.getContent(), focusEnd);
                        } else {
                            loading.set(false);
                        }
                    }
                });
            }
        }
    }

    public void showPayTip(View view) {
        AnimationHelper.shake(view, R.anim.host_shake);
        if (payQrLayout != null && payQrLayout.getVisibility() == VISIBLE) {
            AnimationHelper.shake(payQrLayout, R.anim.host_shake);
        }
        ToastHelper.showToast(getContext(), "需要先付费哦~");
    }

    /**
     * Appends the programs of a later day. With focusEnd the last listed program is the reference,
     * which needs programs to be non-empty; otherwise currentProgram is.
     */
    public final void loadNext(boolean focusEnd) {
        ProgramContent current;
        if (loading.compareAndSet(false, true)) {

            if (focusEnd) {
                current = programs.get(programs.size() - 1);
            } else {
                current = currentProgram;
            }
            // Without a reference, advance mode with a listener reports the edge and dismisses the
            // panel; any other case shows the right-limit toast.
            if (current == null) {
                if (isAdvanceMode()) {
                    if (listener != null) {
                        listener.onEdgeReached();
                        listener.onDismiss();
                        loading.set(false);
                        return;
                    }
                }
                ToastHelper.showToast(context, R.string.live_time_shift_right_exceed);
                loading.set(false);
                return;
            }

            long startTime = current.getStartTime();
            // A reference that starts after now, outside advance mode, ends the walk:
            // advance-capable channels with a listener report the edge and dismiss, and others get
            // the toast and a shake.
            if (DateUtils.isAfterNow(startTime) && !isAdvanceMode()) {
                ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                if (ChannelUtils.isAdvance(context, channel)) {
                    if (listener != null) {
                        listener.onEdgeReached();
                        listener.onDismiss();
                        loading.set(false);
                        return;
                    }
                }
                ToastHelper.showToast(context, R.string.live_time_shift_right_exceed);
                loading.set(false);
                shakeCurrent();
                return;
            }

            // isToday tells appendPrograms to stop at programs that have not started yet.
            String date = DateUtils.dayKeyOfStart(startTime);
            final boolean isToday = DateUtils.todayKey().equals(date);
            Program program = EpgManager.getInstance().getCachedProgram(channelId, date);
            List<ProgramContent> items = new ArrayList<>();
            if (program != null) {
                items = program.getContent();
            }
            if (items != null && items.size() != 0) {
                appendPrograms(items, isToday, focusEnd);
            } else {
                EpgManager.getInstance().loadProgram(context, channelId, date, new EpgManager.ProgramCallback() {
                    @Override
                    public void onLoaded(final Program data) {
                        final boolean finalFocusEnd = focusEnd;
                        post(() -> handleProgram(data, isToday, finalFocusEnd));
                    }

                    private void handleProgram(Program data, boolean isToday, boolean focusEnd) {
                        if (data != null && data.getContent() != null) {
                            appendPrograms(data.getContent(), isToday, focusEnd);
                        } else {
                            loading.set(false);
                            shakeCurrent();
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a fetched day to the end of programs and chooses the selection. For today, items are
     * added in order up to the first one that starts after now, unless advance mode keeps them
     * all; other days are added whole. size counts the added items.
     */
    public final void appendPrograms(List<ProgramContent> items, boolean isToday, boolean focusEnd) {
        int size;
        if (isToday) {
            long now = TimeManager.getInstance().getNow();
            size = 0;
            for (ProgramContent program : items) {
                if (now >= program.getStartTime() || isAdvanceMode()) {
                    programs.add(program);
                    size++;
                } else {
                    break;
                }
            }


            // Outside advance mode the last entry of the list is marked playing; in advance mode
            // the first entry flagged isPlaying is.
            if (!isAdvanceMode()) {
                adapter.setPlayingIndex(programs.size() - 1);
            } else {

                if (programs != null && programs.size() != 0) {
                    for (int i = 0; i < programs.size(); i++) {
                        ProgramContent program = programs.get(i);
                        if (program.isPlaying()) {
                            adapter.setPlayingIndex(i);
                            break;
                        }
                    }
                }
            }
        } else {
            // 不是今天，直接添加
            size = items.size();
            if (!isAdvanceMode()) {
                // A day other than today clears the playing mark outside advance mode.
                adapter.setPlayingIndex(-1);
                programs.addAll(items);
            } else {
                size = items.size();
                programs.addAll(items);
                if (programs != null && programs.size() != 0) {
                    for (int i = 0; i < programs.size(); i++) {
                        ProgramContent program = programs.get(i);
                        if (program.isPlaying()) {
                            adapter.setPlayingIndex(i);
                            break;
                        }
                    }
                }
            }
        }


        // 设置适配器数据
        adapter.setData(programs);
        // focusEnd selects the first appended item. Example: 20 listed and 5 appended give 25
        // entries and selection 20. Otherwise the entry after currentProgram is selected.
        if (focusEnd) {
            programGrid.setSelectedPosition(programs.size() - size);
        } else {
            programGrid.setSelectedPosition(programs.indexOf(currentProgram) + 1);
        }

        loading.set(false);
    }

    /**
     * Adds a fetched day to the front of programs, then drops placeholder entries and chooses the
     * selection. minCount records whether the list held six or fewer entries before the insert.
     */
    public final void prependPrograms(List<ProgramContent> items, boolean focusEnd) {
        boolean minCount = false;
        minCount = programs.size() <= 6;
        programs.addAll(0, items);

        boolean isRemoveCurrent = false;
        try {
            if (programs == null || programs.isEmpty()) {
            } else {
                // The scan runs from the end, so removals do not shift indexes still to be
                // visited. When a removed placeholder matches currentProgram by start time and
                // title, currentProgram moves to the entry before it.
                for (int i = programs.size() - 1; i >= 0; i--) {
                    ProgramContent currentProgramContent = programs.get(i);
                    if (currentProgramContent != null && TextUtils.equals(currentProgramContent.getTitle(), emptyTitle)) {
                        programs.remove(i);
                        if (currentProgram.getStartTime() == currentProgramContent.getStartTime() && TextUtils.equals(currentProgram.getTitle(), currentProgramContent.getTitle())) {
                            int previous = i - 1;
                            if (previous >= 0) {
                                isRemoveCurrent = true;
                                currentProgram = programs.get(previous);
                            }
                            isRemoveCurrent = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the scan, for example from a null currentProgram, is printed and
            // the method carries on.
            e.printStackTrace();
        }
        if (!isAdvanceMode()) {
            adapter.setPlayingIndex(programs.size() - 1);
        } else {

            if (programs != null && programs.size() != 0) {
                for (int i = 0; i < programs.size(); i++) {
                    ProgramContent program = programs.get(i);
                    if (program.isPlaying()) {
                        adapter.setPlayingIndex(i);
                        break;
                    }
                }
            }
        }
        adapter.setData(programs);
        // With focusEnd, a short list keeps currentProgram selected, while a longer one selects
        // position items.size() - 1. Example: 30 prepended items give position 29.
        if (focusEnd) {
            if (minCount) {
                programGrid.setSelectedPosition(programs.indexOf(currentProgram));
            } else {
                programGrid.setSelectedPosition(items.size() - 1);
            }
        } else {
            // Otherwise the entry before currentProgram is selected, or currentProgram itself when
            // it replaced a removed placeholder.
            programGrid.setSelectedPosition(programs.indexOf(currentProgram) - (isRemoveCurrent ? 0 : 1));
        }

        loading.set(false);
    }

    public final void notifyDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Besides telling the listener, resets paused and the icon, since a new play ends a pause set
     * here.
     */
    public final void notifyPlayStart() {
        if (listener != null) {
            listener.onPlayStarted();
        }
        paused = false;
        actionView.setBackgroundResource(R.drawable.ic_to_pause);
    }

    public final void notifyTimeChanged(long start) {
        if (listener != null) {
            listener.onTimeChanged(start);
        }
    }

    public final void notifyLoadStart() {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    /**
     * Moves focus to the date row and styles its selected child as focused, in the next-day style
     * when the date key parses to a time after now. The selected position is used as a child
     * index, so styling applies only when it falls inside the attached children.
     */
    public final void focusDate(String date) {
        // 获取日期焦点
        dateGrid.requestFocus();
        int index = dateGrid.getSelectedPosition();
        long temp = TimeUtils.parseDayKey(date);
        if (index >= 0 && index < dateGrid.getChildCount()) {
            if (temp > TimeManager.getInstance().getNow()) {
                dateGrid.getChildAt(index).findViewById(R.id.rl_date_bg).setBackground(context.getResources().getDrawable(R.drawable.bg_timeshift_nextdate_focus));
                ((TextView) dateGrid.getChildAt(index).findViewById(R.id.tv_date)).setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_select));
                ((TextView) dateGrid.getChildAt(index).findViewById(R.id.tv_week)).setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_select_80));
            } else {
                dateGrid.getChildAt(index).findViewById(R.id.rl_date_bg).setBackground(context.getResources().getDrawable(R.drawable.bg_blue_8));
                ((TextView) dateGrid.getChildAt(index).findViewById(R.id.tv_date)).setTextColor(context.getResources().getColor(R.color.white));
                ((TextView) dateGrid.getChildAt(index).findViewById(R.id.tv_week)).setTextColor(context.getResources().getColor(R.color.white));
            }
            dateGrid.getChildAt(index).findViewById(R.id.tv_select_line).setVisibility(GONE);
        }
    }

    /**
     * Moves the adapter focus mark to index and rebinds that item's holder directly, without a
     * full data notify. Negative indexes and positions without a bound ProgramHolder are skipped.
     */
    public final void refreshItemAt(int index) {
        if (index < 0) {
            return;
        }

        adapter.setFocusIndex(index);
        Presenter.PresenterViewHolder ph = adapter.getViewHolder(index);
        if (!(ph instanceof ProgramAdapter.ProgramHolder)) {
            return;
        }
        Object item = adapter.getItem(index);
        if (item instanceof ProgramContent) {
            adapter.bindItem((ProgramAdapter.ProgramHolder) ph, true, ((ProgramContent) item), false);
        }
    }

    /**
     * Key code 3 (up) from the date row is ignored while the empty view shows. With programs
     * listed, focus moves to the program row only when the first program's day string equals
     * currentDate, that is, once the focused date's list has loaded. Every key is reported as
     * handled.
     */
    private boolean onDateKey(final View itemView, Presenter.PresenterViewHolder viewHolder, int keyCode) {
        if (keyCode == 3) {
            if (emptyView != null && emptyView.getVisibility() == VISIBLE) {
                return true;
            }

            if (adapter.getItemCount() != 0 && adapter.getItem(0) instanceof ProgramContent) {
                String firstProgramDate = DateUtils.format(((ProgramContent) adapter.getItem(0)).getStartTime(), "yyyyMMdd");
                if (firstProgramDate.equals(currentDate)) {
                    programGrid.requestFocus();
                }
                return true;
            }
            programGrid.requestFocus();
        }
        return true;
    }

    private void onSeekFocusChange(View view, boolean hasFocus) {
        ViewTracker.trackFocus(view, hasFocus);
        seekView.updateTextColor(hasFocus);
    }

    /**
     * Handles a click on a program: checks pay and login rules, starts playback from the program
     * start, points the seek bar at it, and moves focus to the seek bar after a post. A click on
     * the item that already holds the adapter focus does nothing.
     */
    private void onProgramClick(View itemView, int position, Presenter.PresenterViewHolder viewHolder, Object item) {
        notifyInteraction();

        if (adapter.getFocusIndex() == position) {
            return;
        }
        // The click is handled only with a listener and a position inside programs.
        if (listener != null && position >= 0 && position <= programs.size() - 1) {
            ChannelGroupOuterClass.Channel channel = playerView.getChannel();
            ProgramContent program = programs.get(position);
            Analytics.reportProgramClick(channel.getId(), program.getTitle(), "底部节目单");
            // 判断是否是付费回看条目
            if (program != null && program.getPayProgram() != null) {
                ChannelListPayResp.PayProgram payProgram = program.getPayProgram();

                // 是否已经付费
                boolean isPaid = VipManager.getInstance().isPaid(channel) || payProgram.getStatus() == 1;

                // An unpaid pay program shakes the item, also shakes the QR block when it is
                // shown, and asks the user to pay.
                if (!isPaid) {
                    showPayTip(viewHolder.view);
                    return;
                }
            }
            long start = program.getStartTime();
            long end = program.getEndTime();
            long now = TimeManager.getInstance().getNow();
            // From here isPaid means the channel is a pay channel; for other channels, a listener
            // that reports canPlay true for currentProgram ends the click.
            boolean isPaid = ChannelUtils.isPay(channel);
            if (!isPaid && listener != null && listener.canPlay(currentProgram)) return;
            String channelType = "";
            // The channel type label for reporting splits Lunbo programs into those still ahead of
            // now and past ones; other channels get the live replay label.
            if (ChannelUtils.isLunboChannel(channel)) {
                if (program.getStartTime() > TimeManager.getInstance().getNow()) {
                    channelType = "轮播抢先看";
                } else {
                    channelType = "轮播回看";
                }
            } else {
                channelType = "直播回看";
            }
            boolean isTrial = EpgManager.getInstance().isLoginBlocked(currentProgram);
            // A past program on a non-pay channel is blocked, with shakes of the item and the
            // login view and a call to onBlocked, unless the player is not playable, the member is
            // on trial, or EpgManager.isLoginBlocked reports true for currentProgram.
            if (now > end && !isPaid) {
                if (!playerView.isPlayable() || MemberManager.getInstance().isTrial() || isTrial) {

                } else {
                    AnimationHelper.shake(viewHolder.view, R.anim.host_shake);
                    AnimationHelper.shake(loginView, R.anim.host_shake);
                    if (listener != null) {
                        listener.onBlocked();
                    }
                    return;
                }
            } else if (start > now && !isPaid && !MemberManager.getInstance().isTrial() && !isTrial) {
                Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return;
            }
            String isVip = "非会员";
            if (MemberManager.getInstance().isLoggedIn()) {
                isVip = MemberManager.getInstance().isMember() ? "会员" : "非会员";
            } else {
                isVip = "未登录";
            }

            // Reports the play with the membership label, then starts playback at the program
            // start.
            PlayReporter.reportPlay(channel, program.getStartTime(), isVip, channelType, "左键节目单");
            ToastUtils.sourceTag = "左键节目单";
            notifyPlayStart();
            listener.onProgramSelected(start, currentProgram);
            adapter.setFocusIndex(position);
            seekView.setFreeProgram(isPayLocked(program));
            updateDuration(start, end);
            // The seek bar starts at the program start; focusing it is posted so it runs after the
            // current event.
            seekView.setTimeRange(start, end, TimeManager.getInstance().getNow(), start);
            seekView.post(new Runnable() {
                @Override
                public void run() {
                    seekView.requestFocus();
                }
            });
        }
    }

    /**
     * Shows the start and duration labels only on VIP video channels; the duration is formatted
     * from whole seconds. Example: start 0 and end 5400000 ms pass 5400 to formatDuration.
     */
    public final void updateDuration(long start, long end) {
        if (!isVipChannel()) {
            seekStartText.setVisibility(GONE);
            seekEndText.setVisibility(GONE);
        } else {
            seekStartText.setVisibility(VISIBLE);
            String duration = TimeUtils.formatDuration((end - start) / 1000);
            seekEndText.setText(duration);
            seekEndText.setVisibility(VISIBLE);
        }
    }

    /**
     * Assumes the program adapter hands out ProgramHolder instances; the cast fails otherwise.
     */
    private void onProgramFocusChange(View itemView, Presenter.PresenterViewHolder viewHolder, Object item,
                                      int position, boolean hasFocus) {
        bindProgramItem((ProgramAdapter.ProgramHolder) viewHolder, item, position, hasFocus);
    }

    /**
     * Runs on each focus change of a program item. Focus gain and focus loss both assign
     * currentProgram, so it ends as the item whose event came last. Gaining focus hides the action
     * button, refreshes the seek bar and moves the date marker; the page row is synced either way.
     */
    public final void bindProgramItem(ProgramAdapter.ProgramHolder programHolder, Object item,
                                      int position, boolean hasFocus) {
        notifyInteraction();
        notifyLoadStart();
        if (hasFocus) {
            actionContainer.setVisibility(INVISIBLE);
        }
        if (item instanceof ProgramContent) {
            currentProgram = (ProgramContent) item;
        }
        if (currentProgram == null) {
            return;
        }
        adapter.bindItem(programHolder, hasFocus, currentProgram, true);
        if (hasFocus) {
            // The VIP badge shows for programs that are neither VIP items nor playing now.
            seekView.setShowVip(!EpgManager.getInstance().isVipItem(currentProgram) && !currentProgram.isPlaying());
            updatePlayPosition(position);
            updateDateColors();
        }
        focusVipIndex();
    }

    // 方向：0 左，1 下，2 右，3 上
    private boolean onIndexKey(View itemView, Presenter.PresenterViewHolder viewHolder, int keyCode) {
        if (keyCode == 3) {
            seekView.requestFocus();
            seekView.requestFocusFromTouch();
            actionContainer.setVisibility(VISIBLE);
        } else if (keyCode == 2) {// 右键拉取后面的节目
            ChannelGroupOuterClass.Channel currentChannel = playerView.getChannel();
            // Rank 4 and 5 channels list pay programs rather than days, so the side keys only
            // shake the item.
            if (currentChannel != null && (currentChannel.getRank() == 4 ||
                    currentChannel.getRank() == 5)) {
                shakeCurrent();
                return true;
            }

            loadNext(false);
        } else if (keyCode == 0) {// 左键拉取之前的节目
            ChannelGroupOuterClass.Channel currentChannel = playerView.getChannel();
            if (currentChannel != null && (currentChannel.getRank() == 4 ||
                    currentChannel.getRank() == 5)) {
                shakeCurrent();
                return true;
            }

            loadPrevious(false);
        } else if (keyCode == 1) {// 日期选择
            ChannelGroupOuterClass.Channel currentChannel = playerView.getChannel();
            // Rank 4 channels have no row below; VIP video channels go to the page row when it is
            // shown.
            if (currentChannel != null && currentChannel.getRank() == 4) {
                return true;
            }
            if (ChannelUtils.isVipVideo(currentChannel)) {// vip暂时不要日期
                if (indexGrid.getVisibility() == VISIBLE) {
                    indexGrid.requestFocus();
                }
                return true;
            }

            // The date row is skipped when its adapter has no selected date or the row is hidden;
            // otherwise its selection is restored to the marked date before it takes focus.
            if (dateAdapter != null && dateAdapter.getSelected() == null) {
                return true;
            }
            if (dateGrid.getVisibility() != VISIBLE) {
                return true;
            }
            // 初始化日期选择器
            dateGrid.setSelectedPosition(selectedDateIndex);
            dateGrid.requestFocus();
        }
        return true;
    }

    /**
     * Throttles key-down events on the program row; returning true swallows the event. The
     * listener may take a key first.
     */
    private boolean onProgramKeyIntercept(View keyView, int position, KeyEvent keyEvent,
                                          int keyCode, Presenter.PresenterViewHolder viewHolder,
                                          Object object) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (listener != null && listener.onKeyPressed(keyCode)) {
                return true;
            }

            // 超过三秒，更新按键间隔
            long currentTime = System.currentTimeMillis();
            // Example with a key repeating every 50 ms: events pass about every 350 ms at first
            // and, after 3 seconds held, about every 150 ms, since a gap must exceed the interval.
            if (keyDownStart == 0) {
                keyDownStart = currentTime;
            }
            if ((currentTime - keyDownStart) > 3000) {
                keyThrottleMs = 100;
            } else {
                keyThrottleMs = 300;
            }
            if ((currentTime - lastKeyTime) > keyThrottleMs) {
                lastKeyTime = currentTime;
                return false;
            }
            return true;
        } else {
            // Any non-down event, such as the key release, restarts the held-time measurement.
            keyDownStart = 0;
        }
        return false;
    }

    /**
     * Builds the list for one EPG day, picks currentProgram, then binds it; programContents must
     * be non-empty. Example: programs 08-09, 09-10 and 10-11 with now 09:30 and playTime 08:15
     * list the first two and make the first current.
     */
    public final void setPrograms(List<ProgramContent> programContents, long currentTime, long playTime, String date) {
        emptyView.setVisibility(GONE);
        seekView.setVisibility(VISIBLE);
        programGrid.setVisibility(VISIBLE);
        actionView.setVisibility(VISIBLE);
        programs = new ArrayList<>();
        anchorTime = TimeManager.getInstance().getNow();
        EpgManager.getInstance();
        dateString = EpgManager.formatDate(playTime);
        long firstStart = programContents.get(0).getStartTime();
        // When now, playTime or advance mode reaches the first program, programs are copied up to
        // the first one that has not started (advance mode copies them all), and the one
        // containing playTime becomes current.
        if (currentTime >= firstStart || playTime >= firstStart || isAdvanceMode()) {
            for (ProgramContent program : programContents) {
                long start = program.getStartTime();
                if (!isAdvanceMode() && currentTime < start) {
                    break;
                }
                long end = program.getEndTime();
                if (playTime >= start && playTime < end) {
                    currentProgram = program;
                }
                programs.add(program);
            }
            if (programs.isEmpty()) {
                notifyDismiss();
                return;
            }
            // With no containing program, ensureProgramAt adds a placeholder around playTime; the
            // panel is dismissed when that fails or when nothing was copied.
            if (currentProgram == null && !ensureProgramAt(playTime)) {
                notifyDismiss();
                return;
            }
        } else {
            // Otherwise both times precede the day's first program, so a single placeholder runs
            // from DateUtils.getPrevStart(playTime) up to that program; a result of -1 dismisses
            // the panel.
            long prevStart = DateUtils.getPrevStart(playTime);
            if (prevStart == -1) {
                notifyDismiss();
                return;
            }
            currentProgram = new ProgramContent();
            currentProgram.setTitle(emptyTitle);
            currentProgram.setPlaytime(beginTimeLabel);
            currentProgram.setStartTime(prevStart);
            currentProgram.setEndTime(firstStart);
            programs.add(currentProgram);
        }
        bindPrograms(currentTime, playTime, date);
    }

    /**
     * Binds programs to the adapter: on the first load the seek bar shows currentProgram, the
     * current and playing indexes are set, and the listener gets the start of the last entry.
     */
    public final void bindPrograms(long currentTime, long playTime, String date) {
        if (firstLoad) {
            seekView.setFreeProgram(isPayLocked(currentProgram));
            updateDuration(currentProgram.getStartTime(), currentProgram.getEndTime());
            seekView.setTimeRange(currentProgram.getStartTime(), currentProgram.getEndTime(),
                    currentTime, playTime);
        }
        firstLoad = false;

        // This is -1 when currentProgram is not in the list; scrollToIndex then falls back to the
        // first entry.
        final int currentIndex = programs.indexOf(currentProgram);
        int playingIndex = -1;
        // 提前播
        if (!isAdvanceMode()) {
            // Outside advance mode the last entry is marked playing only when the date is today.
            if (DateUtils.todayKey().equals(date)) {
                playingIndex = programs.size() - 1;
            }
        } else {

            if (programs != null && programs.size() != 0) {
                for (int i = 0; i < programs.size(); i++) {
                    ProgramContent program = programs.get(i);
                    if (program.isPlaying()) {
                        playingIndex = i;
                        break;
                    }
                }
            }
        }
        if (adapter == null) {
            adapter = new ProgramAdapter(context, currentIndex, playingIndex);
            adapter.setData(programs);
            programGrid.setAdapter(adapter);
        } else {
            adapter.setCurrentIndex(currentIndex);
            adapter.setPlayingIndex(playingIndex);
            adapter.setData(programs);
            adapter.notifyDataSetChanged();
        }
        notifyTimeChanged(programs.get(programs.size() - 1).getStartTime());
        // Scrolling is posted so it runs after the current pass, once the adapter holds the new
        // data.
        programGrid.post(() -> scrollToIndex(currentIndex));
    }

    /**
     * Entry point after setPlayController: reports pay state for pay channels, requests a pay QR
     * code for unpaid ones, resets the tips, and fills the program row according to the channel
     * rank.
     */
    public void loadChannel() {
        final ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        if (channel == null) {
            notifyDismiss();
            return;
        }

        if (ChannelUtils.isPay(channel)) {
            try {
                JSONObject json = new JSONObject();
                if (VipManager.getInstance().isPaid(channel)) {
                    json.put("payState", "已付费");
                } else {
                    if (channel.getVipSwitch() == 2) {
                        json.put("payState", "会员可看");
                    } else {
                        json.put("payState", "未付费");
                    }
                }
                json.put("channelName", channel.getName());
                Analytics.reportEvent("pay_broadcastcontrol_show", json);
            } catch (Exception exception) {
            }
        }

        // playTime is refreshed before any branch because the pay-list setters and refreshProgram
        // read it.
        seekView.setPayMovie(false);
        updateLyxPlayTime();
        if (!ChannelUtils.isPay(channel) || VipManager.getInstance().isPaid(channel)) {
            payQrLayout.setVisibility(GONE);
        } else {
            // The QR callback passes its data, width and height straight on to showPayQr.
            VipManager.getInstance().requestQr(channel, new VipManager.QrCallback() {
                @Override
                public void onQrReady(String data, int width, int height) {
                    showPayQr(channel, data, width, height);
                }
            });
        }

        liveTipText.setVisibility(GONE);
        indexGrid.setVisibility(GONE);
        channelTipText.setVisibility(GONE);

        movieTipView.setVisibility(GONE);

        int rank = channel.getRank();
        // Trial and movie tips are updated only while the host activity is not showing its loading
        // state.
        if (context instanceof LiveVideoActivity && !((LiveVideoActivity) context).isLoadingShown()) {
            if (rank == 3) {
                updateTrialTip();
            }
            updateMovieTip();
        }
        tipEnabled = tipView.isTipShown();
        // 点播频道，先请求计费
        if (rank == 4) {
            // A cached pay list is used at once; otherwise the list is loaded, and a null response
            // leaves the row as it was.
            ChannelListPayResp channelListPayResp = VipManager.getInstance().getCachedPayList(channel.getId());
            if (channelListPayResp != null && channelListPayResp.getList() != null && !channelListPayResp.getList().isEmpty()) {
                setPayPrograms(channelListPayResp.getList());
                return;
            }

            VipManager.getInstance().loadPayList(channel, new PayManager.PayCallback() {
                @Override
                public void onResult(ChannelListPayResp resp) {
                    if (resp == null) {
                        return;
                    }

                    List<ChannelListPayResp.PayProgram> payPrograms = resp.getList();
                    setPayPrograms(payPrograms);
                }
            });
            return;
        } else if (rank == 5) {
            // Rank 5 loads the list on each call and builds the page row with it.
            VipManager.getInstance().loadPayList(channel, new PayManager.PayCallback() {
                @Override
                public void onResult(ChannelListPayResp resp) {
                    if (resp == null) {
                        return;
                    }

                    List<ChannelListPayResp.PayProgram> payPrograms = resp.getList();
                    setPayProgramsWithIndex(payPrograms);
                }
            });
            return;
        }
        // Other ranks load the EPG day of playTime and build the date row around it; focus moves
        // to the program row after a post, and the date listeners are installed 400 ms later.
        dateString = DateUtils.format(playTime, "yyyyMMdd");
        refreshProgram(dateString);
        setupDateGrid();
        programGrid.post(new Runnable() {
            @Override
            public void run() {
                programGrid.requestFocus();
                programGrid.requestFocusFromTouch();
                programGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupListeners();
                    }
                }, 400);
            }
        });
    }

    /**
     * For rank 4 channels, shows the movie tip and, on an unpaid channel with a nonzero play
     * position, asks for the pay status to decide the tip line; other channels hide the tip block.
     */
    public final void updateMovieTip() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        if (channel != null && channel.getRank() == 4) {
            movieTipView.setVisibility(VISIBLE);
            channelTitleText.setText(channel.getName());
            channelTipText.setVisibility(GONE);
            if (isTimeShiftTipOn()) {
                Intent intent = new Intent();
                intent.setAction("com.ralredor.base.ACTION_CHANNEL_HIDETIP");
                LocalBroadcastManager.getInstance(liveTipText.getContext()).sendBroadcast(intent);
            }
            // The callback reads the playTime field when the response arrives, not when it was
            // requested.
            if (!VipManager.getInstance().isPaid(channel) && playerView.getPlayTime() != 0) {
                VipManager.getInstance().loadPayStatus(channel, new PayManager.PayCallback() {
                    @Override
                    public void onResult(ChannelListPayResp resp) {
                        if (resp != null && resp.getList() != null) {
                            ChannelListPayResp.PayProgram current = null;
                            for (ChannelListPayResp.PayProgram payProgram : resp.getList()) {
                                // Pay program times are in seconds, so they are scaled to
                                // milliseconds before comparing with playTime.
                                if (payProgram != null
                                        && playTime >= payProgram.getStartTime() * 1000L
                                        && playTime < payProgram.getEndTime() * 1000L) {
                                    current = payProgram;
                                    break;
                                }
                            }
                            if (current == null) {
                                return;
                            }
                            // Fragment offsets count from the program start, in seconds. Example:
                            // start 1000 with offsets 60 and 360 gives a window of 1060000 to
                            // 1360000 ms.
                            long fragmentStart = current.getStartTime() + current.getFragmentStart();
                            long fragmentEnd = current.getStartTime() + current.getFragmentEnd();
                            // The tip line shows only for status 1, and then only when there is no
                            // fragment or playTime lies inside it.
                            if (current.getStatus() != 1) {
                                channelTipText.setVisibility(GONE);
                                return;
                            }
                            if (current.getFragmentStart() == 0L && current.getFragmentEnd() == 0L) {
                                channelTipText.setVisibility(VISIBLE);
                                return;
                            }
                            if (playTime >= fragmentStart * 1000L && playTime < fragmentEnd * 1000L) {
                                channelTipText.setVisibility(VISIBLE);
                                return;
                            }
                            channelTipText.setVisibility(GONE);
                        }
                    }
                });
            }
            return;
        }
        movieTipView.setVisibility(GONE);
    }

    public final boolean isTimeShiftTipOn() {
        FeatureConfig config = NavigationUtils.getConfig("time_shift");
        return config != null && config.isEnabled();
    }

    /**
     * Shows the remaining trial seconds on an unpaid channel and runs itself again every second
     * while the tip stays visible. Example: 300 trial seconds with 120 played show 180.
     */
    public final void updateTrialTip() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        // 在页面显示一级付费频道提示信息，如果用户不是付费用户
        if (channel != null && !VipManager.getInstance().isPaid(channel)) {
            long playStartTime = PlayerController.getPlayStartTime();
            long currentTime = System.currentTimeMillis();
            // The cast applies to the millisecond difference before dividing, so it stays in int
            // range only for differences under about 24.8 days.
            int playTime = (int) (currentTime - playStartTime) / 1000;
            int validTrialSecs = VipManager.getInstance().getTrialSeconds(channel);
            // A channel without trial seconds, or a trial already used up, hides the tip.
            if (validTrialSecs > 0 && playTime < validTrialSecs) {
                // 还在试看的时间内
                liveTipText.setVisibility(VISIBLE);
                int leftTime = validTrialSecs - playTime;
                liveTipText.setText(String.format("试看%ss后结束", leftTime));
                liveTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (liveTipText != null && liveTipText.getVisibility() == VISIBLE) {
                            updateTrialTip();
                        }
                    }
                }, 1 * 1000);
                if (isTimeShiftTipOn()) {
                    Intent intent = new Intent();
                    intent.setAction("com.ralredor.base.ACTION_CHANNEL_HIDETIP");
                    LocalBroadcastManager.getInstance(liveTipText.getContext()).sendBroadcast(intent);
                }
            } else {
                // 已超过试看时间，隐藏试看提示
                liveTipText.setVisibility(GONE);
            }
        } else {// 否则隐藏播放提示
            liveTipText.setVisibility(GONE);
        }
    }

    /**
     * 刷新节目单数据
     */
    public void refreshProgram(final String date) {
        LogUtils.log(0, "TimeShiftView", "refreshProgram:" + date);
        final ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        if (channel == null) {
            notifyDismiss();
            return;
        }
        channelId = channel.getId();
        if (channel.getRecommendType() == 1) {
            EpgManager.getInstance().loadRecommendProgram(context, channelId, date, new EpgManager.ProgramCallback() {
                @Override
                public void onLoaded(final Program data) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handleProgram(data, date);
                        }
                    });
                }

                private void handleProgram(Program data, final String date) {
                    // A missing day shows the empty view, hides the row, seek bar and action view,
                    // and styles the focused date.
                    if (data == null || data.getContent() == null) {
                        emptyView.setVisibility(VISIBLE);
                        seekView.setVisibility(GONE);
                        programGrid.setVisibility(GONE);
                        actionView.setVisibility(GONE);
                        focusDate(date);
                        return;
                    }
                    setPrograms(data.getContent(), currentTime, playTime, date);
                }
            });
        } else {
            EpgManager epgManager = EpgManager.getInstance();
            Program program = epgManager.getCachedProgram(channelId, date);
            List<ProgramContent> dataList = new ArrayList<>();
            if (program != null) {
                dataList = program.getContent();
            }
            if (dataList != null && dataList.size() != 0) {
                setPrograms(dataList, currentTime, playTime, date);
            } else {

                epgManager.loadProgram(context, channelId, date, new EpgManager.ProgramCallback() {
                    @Override
                    public void onLoaded(final Program data) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handleProgram(data, date);
                            }
                        });
                    }

                    private void handleProgram(Program data, final String date) {
                        if (data == null || data.getContent() == null) {
                            emptyView.setVisibility(VISIBLE);
                            seekView.setVisibility(GONE);
                            programGrid.setVisibility(GONE);
                            actionView.setVisibility(GONE);
                            focusDate(date);
                            return;
                        }

                        setPrograms(data.getContent(), currentTime, playTime, date);

                    }
                });
            }
        }
    }

    /**
     * Must be called before loadChannel and before any key or seek handling, as those read
     * playerView.
     */
    public void setPlayController(PlayerView view) {
        playerView = view;
    }

    @Override
    public void onClick(final View view) {
        ViewTracker.trackClick(view);
        // A click on the panel outside its children dismisses it; the action container toggles
        // play.
        if (view == this) {
            notifyDismiss();
        } else if (view.getId() == R.id.fl_shift_action) {
            togglePlay();
        }
    }

    /**
     * Stops the login poll, drops the pay and date-focus listeners, and clears and nulls the
     * handler so a pending date reload cannot run after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearLoginCallback();
        PayQrManager.getInstance().setPayListener(null);
        if (dateAdapter != null) {
            dateAdapter.setOnItemFocusListener(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Pauses or resumes through the listener; does nothing without a listener or while the host
     * activity shows its loading state. Pausing stores the player position in LyxProgramCache.
     */
    public final void togglePlay() {
        if (listener == null) {
            return;
        }
        if (context instanceof LiveVideoActivity) {
            if (((LiveVideoActivity) context).isLoadingShown()) {
                return;
            }
        }

        paused = !paused;
        if (paused) {
            if (playerView != null)
                LyxProgramCache.setPauseTime(playerView.getPlayTime());
            listener.onPause();
            actionView.setBackgroundResource(R.drawable.ic_to_play);
        } else {
            listener.onResume();
            actionView.setBackgroundResource(R.drawable.ic_to_pause);
        }
    }


    // 获取当前焦点在付费点播索引中焦点对应的位置
    public final void focusVipIndex() {


        // Runs only when both rows are visible and the page row has entries. The selected
        // program's page is the ceiling of (position + 1) / 15 minus one. Example: position 44
        // gives 45, remainder 0, page 2.
        if (programGrid.getVisibility() == VISIBLE &&
                indexGrid.getVisibility() == VISIBLE &&
                indexAdapter != null && indexAdapter.getCount() > 0) {
            int cur = programGrid.getSelectedPosition() + 1;
            int size = cur % 15;
            cur = (cur - size) / 15 + (size > 0 ? 1 : 0) - 1;
            if (cur == indexGrid.getSelectedPosition()) {
                return ;
            }
            size = indexAdapter.getCount();
            for (int i = 0; i < size; i++) {
                Object object = indexAdapter.getItem(i);
                if (object instanceof TimeShiftIndexVipVideoEntity) {
                    ((TimeShiftIndexVipVideoEntity) object).setFocuse(false);
                }
            }
            // Marks are cleared first; a page beyond the list leaves all entries unmarked, yet the
            // page row selection is still set.
            if (cur < size) {
                Object object = indexAdapter.getItem(cur);
                if (object instanceof TimeShiftIndexVipVideoEntity) {
                    ((TimeShiftIndexVipVideoEntity) object).setFocuse(true);
                }
                indexAdapter.notifyDataSetChanged();
            }
            indexGrid.setSelectedPosition(cur);
        }
    }


    /**
     * Example: with the anchor at -1, the result is now plus the max ahead time.
     */
    public long getMaxTime() {
        long anchor = getAnchorTime();
        return anchor + getMaxAheadTime();
    }


    /**
     * While playing, rank 3 refreshes the trial tip and rank 4 the movie tip; otherwise both tip
     * lines are hidden.
     */
    public void updateLiveTips(boolean isPlaying) {
        ChannelGroupOuterClass.Channel currentChannel = PlayerController.getCurrentChannel();
        if (currentChannel == null) {
            return;
        }
        if (isPlaying) {
            int rank = currentChannel.getRank();
            if (rank == 3) {
                updateTrialTip();
            } else if (rank == 4) {
                updateMovieTip();
            }
        } else {
            if (liveTipText != null) {
                liveTipText.setVisibility(GONE);
            }
            if (channelTipText != null) {
                channelTipText.setVisibility(GONE);
            }
        }
    }

    /**
     * Hands the work to AppExecutors: picks currentProgram from playTime when none is set,
     * refreshes the player, restarts play at the program start, resets the seek bar, and then
     * reloads the channel through loadChannel.
     */
    public final void reloadTime() {
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (currentProgram == null && programs != null && !programs.isEmpty()) {
                    updateLyxPlayTime();
                    for (ProgramContent program : programs) {
                        if (playTime >= program.getStartTime() && playTime < program.getEndTime()) {
                            currentProgram = program;
                            break;
                        }
                    }
                    // When no program contains playTime, the first one is used.
                    if (currentProgram == null) {
                        currentProgram = programs.get(0);
                    }
                }
                playerView.refresh();
                notifyPlayStart();
                if (currentProgram != null) {
                    int programIndex = 0;
                    if (programs != null && !programs.isEmpty()) {
                        // programIndex takes the program's index here. It is clamped to 0 and
                        // to the program row's child count minus one, then used as the adapter
                        // focus index.
                        programIndex = programs.indexOf(currentProgram);
                    }
                    if (programIndex < 0) {
                        programIndex = 0;
                    }
                    if (programIndex >= programGrid.getChildCount()) {
                        programIndex = programGrid.getChildCount() - 1;
                    }
                    long start = currentProgram.getStartTime();
                    listener.onProgramSelected(start, currentProgram);
                    adapter.setFocusIndex(programIndex);
                    seekView.setFreeProgram(isPayLocked(currentProgram));
                    updateDuration(start, currentProgram.getEndTime());
                    seekView.setTimeRange(start, currentProgram.getEndTime(), TimeManager.getInstance().getNow(), start);
                }
                loadChannel();
            }
        });
    }

    /**
     * Clears payHandled, then once VIP data has loaded reloads the channel and, when the channel
     * is now paid, reloads the time. A pay result handled in between sets payHandled again and
     * makes this skip.
     */
    public final void refreshPayState() {
        payHandled.set(false);
        VipManager.getInstance().whenLoaded(new VipManager.VipLoadListener() {
            @Override
            public void onLoaded() {
                ChannelGroupOuterClass.Channel channel = playerView.getChannel();
                if (channel == null) {
                    return;
                }
                if (payHandled.get()) {
                    return;
                }
                playerView.reloadChannel();
                if (VipManager.getInstance().isPaid(channel)) {
                    reloadTime();
                }
            }
        });
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    /**
     * Adds a placeholder program around position and makes it current; returns false when
     * DateUtils gives -1. The anchor is the first program's start when position is before the
     * value DateUtils.getDayStart returns for it, and the last program's end otherwise.
     */
    public final boolean ensureProgramAt(long position) {
        long start, end;
        if (position < DateUtils.getDayStart(position, 2)) {
            start = programs.get(0).getStartTime();
        } else {
            start = programs.get(programs.size() - 1).getEndTime();
        }
        // At or after the anchor, the placeholder runs from the anchor to
        // DateUtils.getNextEnd(position) and is appended; before it, it runs from
        // DateUtils.getPrevStart(position) to the anchor and is inserted first.
        if (position >= start) {
            end = DateUtils.getNextEnd(position);
            if (end == -1) {
                return false;
            }

            currentProgram = new ProgramContent();
            currentProgram.setTitle(emptyTitle);
            // The play label of either placeholder is the anchor's day in yyyyMMdd form.
            currentProgram.setPlaytime(DateUtils.format(start, "yyyyMMdd"));
            currentProgram.setStartTime(start);
            currentProgram.setEndTime(end);
            programs.add(currentProgram);
            return true;
        } else {
            long prevStart = DateUtils.getPrevStart(position);
            if (prevStart == -1) {
                return false;
            }
            currentProgram = new ProgramContent();
            currentProgram.setTitle(emptyTitle);
            currentProgram.setPlaytime(DateUtils.format(start, "yyyyMMdd"));
            currentProgram.setStartTime(prevStart);
            currentProgram.setEndTime(start);
            programs.add(0, currentProgram);
        }
        return true;
    }

    /**
     * Shows the pay-info failure toast through AppExecutors.
     */
    public final void showPayInfoFailed() {
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(getContext(), "获取支付信息失败，请联系客服！");
            }
        });
    }

    /**
     * Shows the pay QR block for a channel. Logged-in users get the shared pay view of
     * VideoPlayerManager moved into payLayout; others get a login QR code, after which
     * listenPayResult waits for login and payment. Success on either path reloads the channel and
     * the time.
     */
    public final void showPayQr(final ChannelGroupOuterClass.Channel channel, String price, final int paymentType, final int productType) {
        payQrLayout.setVisibility(VISIBLE);
        String channelId = null;
        if (channel != null) {
            channelId = channel.getId();
        }
        qrText.setText(ChannelNames.getInstance().getName(channelId));
        if (appContext == null) {
            appContext = payQrLayout.getContext();
        }
        if (MemberManager.getInstance().isLoggedIn()) {
            final int width = ScaleUtils.getInstance().scale(288);
            View view = VideoPlayerManager.getInstance(appContext).getView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ScaleUtils.getInstance().scaleHeight(288));
            layoutParams.gravity = Gravity.CENTER;
            // The shared view can have only one parent, so it is detached from any earlier
            // container first; errors there are ignored.
            try {
                if ((view.getParent()) != null)
                    ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable t) {
            }

            view.setVisibility(VISIBLE);
            payLayout.addView(view, layoutParams);
            VideoPlayerManager.getInstance(appContext).showPayQrCode("12",
                    width, price, "", new VideoPlayerManager.PayQrCallback() {
                        @Override
                        public void onShowQr() {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            String text = appContext.getString(R.string.product_show_fail);
                            ToastHelper.showToast(appContext, text);
                        }

                        @Override
                        public void onPayFailure(int code, String msg) {
                            ToastHelper.showToast(appContext, appContext.getString(R.string.product_pay_fail));
                        }

                        @Override
                        public void onPaySuccess(PayResultInfo info) {
                            // A successful payment is reported, and once VIP data has loaded the
                            // channel and the time are reloaded.
                            reportPaySuccess();
                            VipManager.getInstance().whenLoaded(new VipManager.VipLoadListener() {
                                @Override
                                public void onLoaded() {
                                    playerView.reloadChannel();
                                    reloadTime();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, "付费频道支付二维码");
        } else {
            MemberManager.getInstance().requestLoginQr(new LoginQrCallback() {
                @Override
                public void onError() {
                    showPayInfoFailed();
                }

                @Override
                public void onQrLoaded(final String score, final String qrValue, final Map<String, String> extra) {
                    // An empty QR value is ignored without a message; a bitmap that cannot be
                    // built shows the failure toast.
                    if (!TextUtils.isEmpty(qrValue)) {
                        Analytics.reportQrShow(score);
                        final Bitmap bitmap = QrCodeUtils.createBitmap(qrValue, ScaleUtils.getInstance().scale(260), 0);
                        if (bitmap == null) {
                            showPayInfoFailed();
                            return;
                        }
                        AppExecutors.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                qrImage.setImageBitmap(bitmap);
                                listenPayResult();
                            }
                        });
                    }
                }

            }, "log_channel", 10, "", price, "", "");
        }
    }

    /**
     * Moves the date marker to the day of the selected program when that day differs from the
     * marked date: the old item is dimmed, the new one highlighted, and selectedDateIndex updated.
     * Future days use the next-day colors.
     */
    public final void updateDateColors() {
        int programIndex = programGrid.getSelectedPosition();
        if (adapter != null && programIndex >= 0 && programIndex < adapter.getItemCount() && dateAdapter != null && dateGrid != null) {
            Object item = adapter.getItem(programIndex);
            if (!(item instanceof ProgramContent)) {
                return;
            }
            ProgramContent program = (ProgramContent) item;
            if (selectedDateIndex >= 0 && selectedDateIndex < dateAdapter.getItemCount()) {
                Object selectedItem = dateAdapter.getItem(selectedDateIndex);
                if (!(selectedItem instanceof DateItem)) {
                    return;
                }
                // Nothing changes when the program's day already is the marked date.
                String dateKey = DateUtils.formatDayKey(program.getStartTime());
                if (TextUtils.equals(dateKey, ((DateItem) selectedItem).dateKey)) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = dateGrid.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // 取消原日期的选中样式
                View oldView = layoutManager.findViewByPosition(selectedDateIndex);
                // The old view is found only while it is laid out; its colors depend on whether
                // its day is after now.
                if (oldView != null) {
                    Object oldItem;
                    boolean oldIsFuture = dateAdapter != null && selectedDateIndex < dateAdapter.getItemCount()
                            && (oldItem = dateAdapter.getItem(selectedDateIndex)) instanceof DateItem
                            && TimeUtils.parseDayKey(((DateItem) oldItem).dateKey) > TimeManager.getInstance().getNow();
                    View selectLine = oldView.findViewById(R.id.tv_select_line);
                    if (selectLine != null) {
                        selectLine.setVisibility(GONE);
                    }
                    TextView dateText = oldView.findViewById(R.id.tv_date);
                    if (dateText != null) {
                        dateText.setTextColor(context.getResources().getColor(oldIsFuture
                                ? R.color.color_timeshift_next_tv_unselect_80 : R.color.white_50));
                    }
                    TextView weekText = oldView.findViewById(R.id.tv_week);
                    if (weekText != null) {
                        weekText.setTextColor(context.getResources().getColor(oldIsFuture
                                ? R.color.color_timeshift_next_tv_unselect_80 : R.color.white_50));
                    }
                }
                int newIndex = -1;
                int count = dateAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    Object dateItem = dateAdapter.getItem(i);
                    if (dateItem instanceof DateItem && TextUtils.equals(((DateItem) dateItem).dateKey, dateKey)) {
                        newIndex = i;
                        break;
                    }
                }
                // A date missing from the row stays unmarked and selectedDateIndex keeps its
                // value. The old date has already lost its marker at this point.
                if (newIndex < 0) {
                    return;
                }
                // 标记节目所在日期
                View newView = layoutManager.findViewByPosition(newIndex);
                // A date item that is not laid out keeps its old look, but selectedDateIndex still
                // moves.
                if (newView != null) {
                    Object newItem;
                    boolean newIsFuture = dateAdapter != null && newIndex < dateAdapter.getItemCount()
                            && (newItem = dateAdapter.getItem(newIndex)) instanceof DateItem
                            && TimeUtils.parseDayKey(((DateItem) newItem).dateKey) > TimeManager.getInstance().getNow();
                    View selectLine = newView.findViewById(R.id.tv_select_line);
                    if (selectLine != null) {
                        selectLine.setVisibility(VISIBLE);
                    }
                    TextView dateText = newView.findViewById(R.id.tv_date);
                    if (dateText != null) {
                        dateText.setTextColor(context.getResources().getColor(newIsFuture
                                ? R.color.color_timeshift_next_tv_unselect : R.color.white));
                    }
                    TextView weekText = newView.findViewById(R.id.tv_week);
                    if (weekText != null) {
                        weekText.setTextColor(context.getResources().getColor(newIsFuture
                                ? R.color.color_timeshift_next_tv_unselect : R.color.white));
                    }
                }
                selectedDateIndex = newIndex;
            }
        }
    }

    /**
     * Builds the date row once per calendar day; on the same day the row is left as it is. The
     * days start seven back and step one forward before each item, so seven items cover the past
     * six days and today, and advance mode's ten add three future days.
     */
    public void loadDates(String date) {
        long now = TimeManager.getInstance().getNow();
        if (lastDateMillis > 0 && CalendarUtils.getDay(now) == CalendarUtils.getDay(lastDateMillis)) {
            setSelectedProgramDate(date);
        } else {
            lastDateMillis = TimeManager.getInstance().getNow();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastDateMillis);
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            List<DateItem> dates = new ArrayList<>();
            int count;
            if (isAdvanceMode()) {
                count = 10;
            } else {
                count = 7;
            }
            // The last item is selected unless date matches an item's key. Example: on day D with
            // seven items, keys run from D-6 to D, and a date of D-2 selects position 4.
            int selected = count - 1;
            dateList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                DateItem dateItem = new DateItem();
                dateItem.position = i;
                dateItem.weekText = CalendarUtils.getWeekText(calendar);
                dateItem.dateText = CalendarUtils.getDateText(calendar);
                dateItem.dayText = CalendarUtils.getDayText(calendar.getTimeInMillis());
                String dateKey = dateItem.dateKey = EpgManager.formatDate(calendar.getTimeInMillis());
                dateList.add(dateKey);
                if (date.equals(dateItem.dateKey)) {
                    selected = i;
                }
                dates.add(dateItem);
            }
            setDates(dates, selected);
        }
    }

    /**
     * Builds the row from a rank 4 pay list: with a play position of 0 the first entry is current,
     * otherwise the one whose second-based range holds playTime. Null entries are skipped; an
     * empty result dismisses the panel.
     */
    public final void setPayPrograms(List<ChannelListPayResp.PayProgram> payPrograms) {
        emptyView.setVisibility(GONE);
        seekView.setVisibility(VISIBLE);
        programGrid.setVisibility(VISIBLE);
        actionView.setVisibility(VISIBLE);
        programs = new ArrayList<>();
        anchorTime = TimeManager.getInstance().getNow();
        EpgManager.getInstance();
        dateString = EpgManager.formatDate(playTime);
        if (payPrograms == null || payPrograms.isEmpty()) {
            notifyDismiss();
            return;
        }
        if (playerView.getPlayTime() == 0) {
            for (ChannelListPayResp.PayProgram payProgram : payPrograms) {
                if (payProgram == null) {
                    continue;
                }
                ProgramContent programContent = new ProgramContent();
                programContent.setPayProgram(payProgram);
                programs.add(programContent);
            }
            if (programs != null && !programs.isEmpty()) {
                currentProgram = programs.get(0);
            }
        } else
            for (ChannelListPayResp.PayProgram payProgram : payPrograms) {
                if (payProgram == null) {
                    continue;
                }
                long start = payProgram.getStartTime() * 1000L;
                long end = payProgram.getEndTime() * 1000L;
                ProgramContent programContent = new ProgramContent();
                programContent.setPayProgram(payProgram);

                if (playTime >= start && playTime < end) {
                    currentProgram = programContent;
                }
                programs.add(programContent);
            }
        if (programs.isEmpty()) {
            notifyDismiss();
            return;
        }
        // On the first load the seek bar shows currentProgram, or the first entry when none
        // contains playTime.
        if (firstLoad) {
            if (currentProgram != null) {
                seekView.setFreeProgram(isPayLocked(currentProgram));
                updateDuration(currentProgram.getStartTime(), currentProgram.getEndTime());
                seekView.setTimeRange(currentProgram.getStartTime(), currentProgram.getEndTime(),
                        currentTime, playTime);
            } else {
                ProgramContent firstProgram = programs.get(0);
                seekView.setFreeProgram(isPayLocked(firstProgram));
                updateDuration(firstProgram.getStartTime(), firstProgram.getEndTime());
                seekView.setTimeRange(firstProgram.getStartTime(), firstProgram.getEndTime(),
                        currentTime, playTime);
            }
            firstLoad = false;
        }
        // currentIndex is 0 when no entry is current.
        int currentIndex = currentProgram == null ? 0 : programs.indexOf(currentProgram);
        if (adapter == null) {
            adapter = new ProgramAdapter(context, currentIndex, -1);
            adapter.setData(programs);
            programGrid.setAdapter(adapter);
        } else {
            adapter.setCurrentIndex(currentIndex);
            adapter.setPlayingIndex(-1);
            adapter.setData(programs);
            adapter.notifyDataSetChanged();
            // The reset to 0 and focusIndex are both posted to programGrid in that order, so the
            // selection made by focusIndex runs last.
            programGrid.post(new Runnable() {
                @Override
                public void run() {
                    programGrid.setSelectedPosition(0);
                }
            });
        }
        notifyTimeChanged(programs.get(programs.size() - 1).getStartTime());
        final int finalCurrentIndex = currentIndex;
        programGrid.post(() -> focusIndex(finalCurrentIndex));
        // The seek bar switches to its pay movie mode for these lists.
        if (seekView != null) {
            seekView.setPayMovie(true);
        }
    }

    /**
     * Works as setPayPrograms for rank 5 lists, except that an existing adapter keeps the current
     * entry selected and the page row is built from the pay list.
     */
    public final void setPayProgramsWithIndex(List<ChannelListPayResp.PayProgram> payPrograms) {
        emptyView.setVisibility(GONE);
        seekView.setVisibility(VISIBLE);
        programGrid.setVisibility(VISIBLE);
        actionView.setVisibility(VISIBLE);
        programs = new ArrayList<>();
        anchorTime = TimeManager.getInstance().getNow();
        EpgManager.getInstance();
        dateString = EpgManager.formatDate(playTime);
        if (payPrograms == null || payPrograms.isEmpty()) {
            notifyDismiss();
            return;
        }
        if (playerView.getPlayTime() == 0) {
            for (ChannelListPayResp.PayProgram payProgram : payPrograms) {
                if (payProgram == null) {
                    continue;
                }
                ProgramContent programContent = new ProgramContent();
                programContent.setPayProgram(payProgram);
                programs.add(programContent);
            }
            if (programs != null && !programs.isEmpty()) {
                currentProgram = programs.get(0);
            }
        } else
            for (ChannelListPayResp.PayProgram payProgram : payPrograms) {
                if (payProgram == null) {
                    continue;
                }
                long start = payProgram.getStartTime() * 1000L;
                long end = payProgram.getEndTime() * 1000L;
                ProgramContent programContent = new ProgramContent();
                programContent.setPayProgram(payProgram);

                if (playTime >= start && playTime < end) {
                    currentProgram = programContent;
                }
                programs.add(programContent);
            }
        if (programs.isEmpty()) {
            notifyDismiss();
            return;
        }
        if (firstLoad) {
            if (currentProgram != null) {
                seekView.setFreeProgram(isPayLocked(currentProgram));
                updateDuration(currentProgram.getStartTime(), currentProgram.getEndTime());
                seekView.setTimeRange(currentProgram.getStartTime(), currentProgram.getEndTime(),
                        currentTime, playTime);
            } else {
                ProgramContent firstProgram = programs.get(0);
                seekView.setFreeProgram(isPayLocked(firstProgram));
                updateDuration(firstProgram.getStartTime(), firstProgram.getEndTime());
                seekView.setTimeRange(firstProgram.getStartTime(), firstProgram.getEndTime(),
                        currentTime, playTime);
            }
            firstLoad = false;
        }
        int currentIndex = currentProgram == null ? 0 : programs.indexOf(currentProgram);
        if (adapter == null) {
            adapter = new ProgramAdapter(context, currentIndex, -1);
            adapter.setData(programs);
            programGrid.setAdapter(adapter);
        } else {
            adapter.setCurrentIndex(currentIndex);
            adapter.setPlayingIndex(-1);
            adapter.setData(programs);
            adapter.notifyDataSetChanged();
            final int finalCurrentIndex1 = currentIndex;
            programGrid.post(new Runnable() {
                @Override
                public void run() {
                    programGrid.setSelectedPosition(finalCurrentIndex1);
                }
            });
        }
        notifyTimeChanged(programs.get(programs.size() - 1).getStartTime());
        final int finalCurrentIndex2 = currentIndex;
        programGrid.post(() -> focusIndexWithList(finalCurrentIndex2, payPrograms));
        if (seekView != null) {
            seekView.setPayMovie(true);
        }
    }

    // 初始化日期选择器
    public final void setupDateGrid() {
        // Creates a new date adapter on each call, builds the dates around dateString (today when
        // it is empty), and installs the key listener; the focus and click listeners follow later
        // in setupListeners.
        int margin = ScaleUtils.getInstance().scale((int) getResources().getDimension(R.dimen.p_10));
        dateGrid.setHorizontalMargin(margin);
        dateAdapter = new DateAdapter(context);
        dateGrid.setAdapter(dateAdapter);
        if (TextUtils.isEmpty(dateString)) {
            dateString = EpgManager.formatDate(TimeManager.getInstance().getNow());
        }
        loadDates(dateString);
        dateAdapter.setOnItemKeyListener((view, holder, keyCode) -> onDateKey(view, holder, keyCode));
    }

    public void resetDateSelection() {
        // Drops the date selection and its focus and click listeners. An exception, such as one
        // from dateAdapter still being null, is printed and ignored.
        try {
            dateGrid.setSelectedPosition(-1);
            dateAdapter.setOnItemFocusListener(null);
            dateAdapter.setOnItemClickListener(null);
            selectedDateIndex = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLastDate() {
        // Newest day key in the date row, or an empty string before the row is built.
        if (dateList == null || dateList.size() == 0) {
            return "";
        }
        return dateList.get(dateList.size() - 1);
    }

    public final void setupListeners() {
        // Installs the date row listeners; called 400 ms after loadChannel focuses the program
        // row, and does nothing before setupDateGrid has made the adapter.
        if (dateAdapter == null) {
            return;
        }
        // 按键拦截
        dateAdapter.setKeyInterceptListener(new KeyInterceptListener() {
            // Time of the last D-pad event this interceptor let through.
            public long lastInterceptTime = 0L;

            @Override
            public boolean onKeyIntercept(View keyView, int position, KeyEvent keyEvent,
                                          int keyCode, Presenter.PresenterViewHolder viewHolder,
                                          Object item) {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // 方向键防抖，300ms以内不会将事件传到下一个
                if (keyCode >= KeyEvent.KEYCODE_DPAD_UP &&
                        keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
                    long currentTime = System.currentTimeMillis();
                    // KEYCODE_DPAD_UP through KEYCODE_DPAD_RIGHT covers the four arrows; other
                    // keys are never throttled.
                    if (currentTime - lastInterceptTime <= 300) {
                        return true;
                    }
                    lastInterceptTime = currentTime;
                }
                return false;
            }
        });
        dateAdapter.setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocusChange(View itemView, Presenter.PresenterViewHolder viewHolder,
                                          Object item, int position, boolean hasFocus) {
                LogUtils.log(0, "TimeShiftView", "dateItemViewFocusedListener:"
                        + hasFocus + ",position:" + position + ",currentSelection:" + selectedDateIndex);
                notifyInteraction();
                DateItem dateItem = (DateItem) item;
                currentDate = dateItem.dateKey;
                if (viewHolder instanceof DateAdapter.DateHolder) {
                    DateAdapter.DateHolder dateHolder = (DateAdapter.DateHolder) viewHolder;
                    long dateFocusBg = TimeUtils.parseDayKey(currentDate);
                    // Gaining focus styles the item as focused and reports the key action; when
                    // the item differs from the marked date, it schedules message 10, which
                    // reloads currentDate after 250 ms.
                    if (hasFocus) {
                        dateFocused = true;
                        dateHolder.selectLine.setVisibility(GONE);
                        Analytics.reportKeyAction("左键回看");
                        if (dateFocusBg > TimeManager.getInstance().getNow()) {
                            dateHolder.dateBg.setBackground(context.getResources().getDrawable(R.drawable.bg_timeshift_nextdate_focus));
                            dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_select));
                            dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_select_80));
                        } else {
                            dateHolder.dateBg.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_8));
                            dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.white));
                            dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.white));
                        }
                        // Example: moving across three dates with less than 250 ms between moves
                        // leaves one pending message, for the last date.
                        if (position != selectedDateIndex) {
                            if (refreshHandler != null) {
                                refreshHandler.removeMessages(10);
                                refreshHandler.sendEmptyMessageDelayed(10, 250);
                            }
                        }
                        selectedDateIndex = position;
                    } else {
                        // Losing focus shows the select line on the adapter's selected date and
                        // colors the text: future days by whether the row selects them, then the
                        // adapter's selected date, then the row's selected position, and dimmed
                        // otherwise.
                        dateHolder.selectLine.setVisibility(position == dateAdapter.getSelectedIndex() ? VISIBLE : GONE);
                        if (dateFocusBg > TimeManager.getInstance().getNow()) {
                            if (position == dateGrid.getSelectedPosition()) {
                                dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_unselect));
                                dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_unselect));
                            } else {
                                dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_unselect_80));
                                dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.color_timeshift_next_tv_unselect_80));
                            }
                        } else if (dateAdapter != null && position == dateAdapter.getSelectedIndex()) {
                            dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.white));
                            dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (position == dateGrid.getSelectedPosition()) {
                            dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_timeshift_play_default));
                            dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.color_timeshift_play_default));
                        } else {
                            dateHolder.dateText.setTextColor(context.getResources().getColor(R.color.white_50));
                            dateHolder.weekText.setTextColor(context.getResources().getColor(R.color.white_50));
                        }
                        dateHolder.dateBg.setBackgroundColor(context.getResources().getColor(R.color.translate));
                    }
                }
            }
        });
        dateAdapter.setOnItemClickListener(dateClickListener);
    }

    /**
     * Installs the seek bar callbacks and the program adapter and scroll listeners; it is called
     * again after each list bind.
     */
    public final void setupSeekListener() {
        seekView.setOnSeekListener(new SeekView.OnSeekListener() {
            @Override
            public boolean onSeekTo(long time) {
                // onSeekTo returns true to block a seek. On an unpaid channel, a pay program
                // allows seeks when status 1 has no fragment or when the time lies inside its
                // fragment; anything else shows the pay tip and blocks.
                if (currentProgram != null && currentProgram.getPayProgram() != null) {
                    ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                    boolean isPaid = VipManager.getInstance().isPaid(channel);
                    // 已付费了
                    if (isPaid) {
                        return false;
                    }
                    ChannelListPayResp.PayProgram payProgram = currentProgram.getPayProgram();
                    if (payProgram.getStatus() == 1) {
                        long freeStart = payProgram.getFragmentStart();
                        long freeEnd = payProgram.getFragmentEnd();
                        if (payProgram.getFragmentStart() == 0 && payProgram.getFragmentEnd() == 0) {
                            return false;
                        }
                        if (time < freeEnd && time >= freeStart) {
                            // 在区间范围内不拦截seek
                            return false;
                        }
                    }
                    showPayTip(null);
                    return true;
                }
                return false;
            }

            @Override
            public boolean isVipRequired() {
                // Reports the player's playable state, or false when there is no player.
                if (playerView != null) {
                    return playerView.isPlayable();
                }
                return false;
            }

            @Override
            public void onProgressChanged() {
                notifyLoadStart();
            }

            @Override
            public void onSeekCommit(long position) {
                // For channels that are not VIP video, a checkSeekAllowed result above 1 drops the
                // seek, and a result of 1 stores the program and position in ConfigStore when the
                // player is inside currentProgram.
                if (listener != null) {
                    ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                    if (!ChannelUtils.isVipVideo(channel)) {
                        int allowed = listener.checkSeekAllowed(currentProgram, position);
                        if (allowed > 1) {// 限制回看
                            return;
                        } else if (allowed == 1 && playerView != null) {
                            long time = playerView.getPlayTime();
                            if (time >= currentProgram.getStartTime() &&
                                    time < currentProgram.getEndTime()) {
                                ConfigStore.getInstance().setProgram(currentProgram);
                                ConfigStore.getInstance().setPlayTime(position);
                            }
                        }
                    }
                    notifyPlayStart();
                    String isVip = "非会员";
                    if (MemberManager.getInstance().isLoggedIn()) {
                        isVip = MemberManager.getInstance().isMember() ? "会员" : "非会员";
                    } else {
                        isVip = "未登录";
                    }
                    String channelType = "";
                    if (ChannelUtils.isLunboChannel(channel)) {
                        if (position > TimeManager.getInstance().getNow()) {
                            channelType = "轮播抢先看";
                        } else {
                            channelType = "轮播回看";
                        }
                    } else {
                        channelType = "直播回看";
                    }
                    PlayReporter.reportPlay(channel, position, isVip,
                            channelType, "左键节目单");
                    // Exceptions from the listener are printed so that the rebind below still
                    // runs.
                    try {
                        listener.onProgramSelected(position, currentProgram);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                // The selected item is rebound with its focus flag false after the seek, even
                // without a listener.
                final int selectedIndex = programGrid.getSelectedPosition();
                adapter.setFocusIndex(selectedIndex);
                Presenter.PresenterViewHolder ph = adapter.
                        getViewHolder(selectedIndex);
                if (!(ph instanceof ProgramAdapter.ProgramHolder)) {
                    return;
                }
                Object item = adapter.getItem(selectedIndex);
                if (item instanceof ProgramContent) {
                    adapter.bindItem((ProgramAdapter.ProgramHolder) ph, false,
                            ((ProgramContent) item), false);
                }
            }

            @Override
            public void onReachLive() {
                // On an advance-capable channel with no network, reaching live reports the edge.
                if (ChannelUtils.isAdvance(context,
                        PlayerController.getCurrentChannel())) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        if (listener != null) {
                            listener.onEdgeReached();
                        }
                    }
                }
            }

            @Override
            public void onTouchRelease() {
                togglePlay();
            }
        });
        // 焦点变化
        seekView.setOnFocusChangeListener(this::onSeekFocusChange);

        // 节目item点击
        adapter.setOnItemClickListener((keyView, position, viewHolder, item) -> onProgramClick(keyView, position, viewHolder, item));
        // 节目item焦点变化
        adapter.setOnItemFocusListener((keyView, viewHolder, item, position, hasFocus) -> onProgramFocusChange(keyView, viewHolder, item,
                position, hasFocus));

        adapter.setOnItemKeyListener((keyView, viewHolder, keyCode) -> onIndexKey(keyView, viewHolder, keyCode));

        adapter.setKeyInterceptListener((keyView, position, keyEvent, keyCode, viewHolder, item) -> onProgramKeyIntercept(keyView, position, keyEvent,
                keyCode, viewHolder, item));

        programGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                notifyLoadStart();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 手动拖动
                    userScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visible positions are read when the scroll has no horizontal step or after a
                // manual drag.
                if (dx == 0 || userScrolling) {
                    if (scrollTracker == null) {
                        scrollTracker = ScrollTracker.create(recyclerView);
                    }
                    itemCount = scrollTracker.getItemCount();
                    firstVisible = scrollTracker.getFirstVisible();
                    lastVisible = scrollTracker.getLastVisible();
                    boolean scrollStart = firstVisible == 0;
                    boolean scrollEnd = lastVisible == itemCount - 1;
                }
            }
        });
    }

    /**
     * Polls login under the log_channel key and listens for pay results. Login success cancels the
     * poll and refreshes the pay state; the poll finishing also cancels it.
     */
    public void listenPayResult() {
        MemberManager.getInstance().startLoginPoll(new LoginPollCallback() {
            @Override
            public void onSuccess(LoginInfo info) {
                clearLoginCallback();
                refreshPayState();
            }

            @Override
            public void onFinish() {
                clearLoginCallback();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }, "log_channel", 10);
        PayQrManager.getInstance().setPayListener(new PayChannelQrView.PayListener() {
            @Override
            public void onPayResult(boolean success) {
                // Only the first successful pay result is acted on, until refreshPayState clears
                // payHandled.
                if (!success) {
                    return;
                }
                if (payHandled.get()) {
                    return;
                }
                payHandled.set(true);
                reportPaySuccess();
                VipManager.getInstance().whenLoaded(new VipManager.VipLoadListener() {
                    @Override
                    public void onLoaded() {
                        playerView.reloadChannel();
                        reloadTime();
                    }
                });
            }
        });
    }

    /**
     * Shows the login prompt for logged-out users on non-pay Lunbo channels and returns true;
     * otherwise hides it and returns false. The guide is built once and refreshed on later calls,
     * and its success callback hides the prompt 2 seconds later.
     */
    public boolean showLoginGuide() {
        if (loginView == null) {
            return false;
        }
        ChannelGroupOuterClass.Channel currentChannel = PlayerController.getCurrentChannel();
        if (currentChannel == null) {
            return false;
        }

        if (!MemberManager.getInstance().isLoggedIn() && ChannelUtils.isLunboChannel(currentChannel) && !ChannelUtils.isPay(currentChannel)) {
            loginView.setVisibility(VISIBLE);
            loginChannelText.setText(currentChannel.getName());
            String docLoginLoop = ConfigCenter.getInstance().getConfigData().getDoc_looplogin();
            // The description comes from the config center, with a default text when that is
            // empty.
            loginDescText.setText(TextUtils.isEmpty(docLoginLoop) ? "扫码登录免费观看" : docLoginLoop);
            if (loginGuide == null) {
                loginGuide = new LoginGuide(getContext(), new MemberCenterResponse.DataBean.GridListBean() {
                    @Override
                    public MemberCenterResponse.DataBean.GridListBean.ExtraBean getExtra() {
                        return MemberCenterResponse.DataBean.GridListBean.ExtraBean.getTimeShiftData();
                    }
                });

                loginGuide.setListener(new LoginGuideCallback.Listener() {
                    @Override
                    public void onSuccess() {
                        if (loginView != null) {
                            loginView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loginView != null) {
                                        loginView.setVisibility(View.GONE);
                                    }
                                }
                            }, 2 * 1000);
                        }
                    }
                });
                loginGuide.show(loginFrame, "loginTimeshift");
            } else {
                loginGuide.refresh();
            }
            return true;
        }
        loginView.setVisibility(GONE);
        return false;
    }

    /**
     * Cancels login work under the log_channel key, the key that showPayQr and listenPayResult
     * use.
     */
    public void clearLoginCallback() {
        MemberManager.getInstance().cancelLogin("log_channel");
    }

    /**
     * Advance mode needs an advance-capable channel and either network access or a Lunbo channel;
     * it is read again on each call, so its value can change with the network state.
     */
    public final boolean isAdvanceMode() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        return ChannelUtils.isAdvance(appContext, channel) && (NetworkUtils.isNetworkAvailable(context) || ChannelUtils.isLunboChannel(channel));
    }

    /**
     * Shakes the selected program item; it does nothing before the row has a layout manager.
     */
    public final void shakeCurrent() {
        if (programGrid == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = programGrid.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        notifyLoadStart();
        AnimationHelper.shake(layoutManager.findViewByPosition(programGrid.getSelectedPosition()), R.anim.host_shake);
    }
}
