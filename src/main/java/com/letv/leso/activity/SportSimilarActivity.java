/*
 * Shows a paged grid of sports matches for the sport or team named in the launching intent, and
 * lets the user play them or see when they start. onCreate reads the extras and then starts one of
 * several HTTP requests, chosen by the numeric detail type. Each request gets a callback object
 * that holds this activity. The package-private final methods (updateMatchStates, mergeDetailList,
 * setupAdapter, loadTeamInfo and others) are not called inside this class and are there for that
 * outside code to feed results back. Clicks either hand a SportPlayModel to PlayRecorder or play a
 * live stream in the embedded video view. stopVideo then returns focus to the grid item that
 * started playback.
 */
package com.letv.leso.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.core.image.ImageLoader;
import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.SportListAdapter;
import com.letv.leso.http.params.BaseRequestParams;
import com.letv.leso.http.params.SportTeamParams;
import com.letv.leso.http.params.TeamParams;
import com.letv.leso.http.request.SportDataRequest;
import com.letv.leso.http.request.SportTeamRequest;
import com.letv.leso.http.request.TeamDetailRequest;
import com.letv.leso.http.request.WorldCupRequest;
import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.play.PlayRecorder;
import com.letv.leso.utils.LoadingDialogHelper;
import com.letv.leso.utils.PlatformUtils;
import com.letv.leso.utils.PlayUrlUtils;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.utils.UrlUtils;
import com.letv.leso.model.ActionReportModel;
import com.letv.leso.model.Game;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.SearchLive;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.model.SportPlayModel;
import com.letv.leso.model.SportTeamBean;
import com.letv.leso.model.WorldCupBean;
import com.letv.leso.model.WorldCupDetailBean;
import com.letv.leso.view.MyVideoView;
import com.letv.leso.view.SportPromptDialog;
import com.letv.leso.view.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SportSimilarActivity extends LesoBaseActivity implements View.OnClickListener, View.OnKeyListener, OnPageChangeListener {
	private final Logger logger = new Logger("SportSimilarActivity");
	private ImageView logoView;
	private TextView nameView;
	private PageGridView gridView;
	private MyVideoView videoView;
	private String logoUrl;
	private String sportName = "";
	/**
	 * Holds the "isdetail" extra as text; loadByType, playItem and handleAction parse it with
	 * Integer.parseInt, so a non-numeric value throws there.
	 */
	private String detailType = "";
	private String teamId = "";
	private String loadingText;
	private String findingText;
	private String notFoundText;
	private SportListAdapter adapter;
	WorldCupBean worldCupBean;
	SportTeamBean teamBean;
	ArrayList<Game> gameList;
	ArrayList<WorldCupDetailBean> detailList;
	private SportPromptDialog promptDialog;
	private String todayText;
	/**
	 * Grid position of the match whose live stream is playing in videoView, so stopVideo can
	 * reselect it.
	 */
	private int focusIndex;
	String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sportsimilar_layout);
		// bindViews must run before initViews, because initViews writes into nameView and
		// logoView. initViews in turn reads the extras that loadByType relies on.
		initFocusView();
		bindViews();
		initViews();
		loadByType();
	}

	private void loadByType() {
		// A missing "isdetail" extra leaves detailType empty, so nothing is loaded and no loading
		// dialog appears.
		if (!StringUtils.isEmpty(detailType)) {
			LoadingDialogHelper.show(SportSimilarActivity.this, loadingText);
			switch (Integer.parseInt(detailType)) {
			case 3:
				loadSportData();
				break;
			case 4:
				// Type 4 needs a team id; without one the dialog just shown is dismissed and no
				// request is sent.
				if (!StringUtils.isEmpty(teamId)) {
					loadTeamMatches();
				} else {
					LoadingDialogHelper.dismiss();
				}
				break;
			case 8:
				loadSportDataWithPrompt();
				break;
			}
		}
	}

	private void loadTeamMatches() {
		// Each SportDataRequest is given the current time in milliseconds as text, next to a
		// callback that differs by load path.
		new SportDataRequest(this, new SportDataLoadCallback(this), System.currentTimeMillis() + "").execute(new BaseRequestParams().build(), false);
	}

	final void loadTeamDetail() {
		new TeamDetailRequest(SportSimilarActivity.this, new TeamDetailCallback(SportSimilarActivity.this)).execute(
				new TeamParams(teamId).build(), false);
	}

	private void loadSportData() {
		new SportDataRequest(this, new SportDataCallbackTwo(this), System.currentTimeMillis() + "").execute(new BaseRequestParams().build(), false);
	}

	final void loadWorldCupData() {
		new WorldCupRequest(this, new SportDataCallback(this)).execute(new BaseRequestParams().build(), false);
	}

	private void loadSportDataWithPrompt() {
		LoadingDialogHelper.show(SportSimilarActivity.this, loadingText);
		new SportDataRequest(this, new SportMatchCallback(this), System.currentTimeMillis() + "").execute(new BaseRequestParams().build(), false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen sends another page-view report.
		reportPageView();
	}

	private void reportPageView() {
		PvReportModel pvModel = PvReportBuilder.getInstance().build(false, "6640006_10", null);
		ReportSender.getInstance().send(pvModel);
	}

	@Override
	protected void onStop() {
		// Playback is stopped only while the video view is visible, which also restores grid focus
		// before the activity leaves the foreground.
		if (videoView.isShown()) {
			stopVideo();
		}
		super.onStop();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The item views carry their grid position and item type as tags; a missing tag makes
			// the unboxing throw.
			int pos = (Integer) v.getTag(R.id.position_index);
			int type = (Integer) v.getTag(R.id.sport_item_type);
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// For type 4 items, DPAD_RIGHT on the last column of the last page is consumed, so
				// focus cannot move out of the grid.
				if (type == 4 && gridView.isLastColumnOfLastPage(pos)) {
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (type == 5) {
					// Type 5 items move the grid selection one position per DPAD_UP or DPAD_DOWN
					// press, and pass the key on at either end.
					if (gridView.getChildCount() > pos + 1) {
						gridView.setSelection(pos + 1);
						return true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (type == 5) {
					if (pos > 0) {
						gridView.setSelection(pos - 1);
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onPageChanged(int currentPage, int lastItemPos) {

	}

	@Override
	public void onClick(View v) {
		// Missing or wrongly typed tags throw while unboxing; the catch turns that into a logged
		// stack trace rather than a crash.
		try {
			int type = (Integer) v.getTag(R.id.sport_item_type);
			int pos = (Integer) v.getTag(R.id.position_index);
			if (type == 4) {
				int matchState = (Integer) v.getTag(R.id.match_state);
				handleAction(pos, matchState, v);
			} else {
				handleItemClick(pos, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// While a stream is playing, the first back press only closes it and the second one leaves
		// the activity.
		if (videoView.isShown()) {
			stopVideo();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Bundle.getString with a default value needs API level 12, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	private void readExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Only detailType gets a default; the other getString calls return null when their
				// key is absent.
				detailType = bundle.getString("isdetail", "");
				sportName = bundle.getString("cname");
				teamId = bundle.getString("teamId");
				logoUrl = bundle.getString("sport_logo");
				// gameList can come straight from the intent; updateMatchStates and findLiveIndex
				// work on that same list.
				gameList = bundle.getParcelableArrayList("game_list");
			}
		}
	}

	private void bindViews() {
		videoView = (MyVideoView) findViewById(R.id.videoview);
		gridView = (PageGridView) findViewById(R.id.pageGridView);
		nameView = (TextView) findViewById(R.id.tv_name);
		logoView = (ImageView) findViewById(R.id.tv_sport_logo);
	}

	private void initViews() {
		readExtras();
		nameView.setText(sportName);
		loadLogo();
		loadingText = this.getResources().getString(R.string.main_loadingtext);
		todayText = this.getResources().getString(R.string.sport_today);
		findingText = this.getResources().getString(R.string.search_find_living);
		notFoundText = this.getResources().getString(R.string.search_not_find_living);
		promptDialog = new SportPromptDialog(this, R.style.sportPromptDialog);
		promptDialog.setOnDismissListener(new PromptDismissListener(this));
	}

	private void playVideo(String url) {
		// An empty URL only shows the "not found" toast. Otherwise a "finding" toast appears while
		// the view is shown, given a controller, focused and started.
		if (!StringUtils.isEmpty(url)) {
			ToastUtils.makeText(this, findingText, Toast.LENGTH_SHORT).show();
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse(url));
			videoView.setMediaController(new MediaController(this));
			videoView.requestFocus();
			videoView.start();
		} else {
			ToastUtils.makeText(this, notFoundText, Toast.LENGTH_SHORT).show();
		}
	}

	private void loadLogo() {
		if (!StringUtils.isEmpty(logoUrl)) {
			logoView.setVisibility(View.VISIBLE);
			ImageLoader.load(logoUrl, logoView, null);
		}
	}

	/**
	 * Types 3 and 4 build the URL from detailList's vid at this position, and type 8 takes URL and
	 * id from gameList. Any other type records a model with only defaults set. Nothing is recorded
	 * when PlayRecorder.recorder is null.
	 */
	private void playItem(int postion) {
		SportPlayModel model = new SportPlayModel();
		switch (Integer.parseInt(detailType)) {
		case 3:
			model.setSportType(3);
			model.setUrl(PlayUrlUtils.getPlayUrl(detailList.get(postion).getVid()));
			break;
		case 4:
			model.setSportType(4);
			model.setUrl(PlayUrlUtils.getPlayUrl(detailList.get(postion).getVid()));
			break;
		case 8:
			model.setSportType(8);
			Game g = gameList.get(postion);
			model.setUrl(g.getPlayUrl());
			model.setSportId(g.getId());
			break;
		}

		if (PlayRecorder.recorder != null) {
			PlayRecorder.recorder.record(model);
		}
	}

	// matchState: 1 = not started, 2 = live, 3 = finished
	private void handleAction(int postion, int matchState, View v) {
		switch (matchState) {
		case 1:
			showMatchInfo(v);
			break;
		case 2:
			// Live matches of type 8 go to the recorder. Other types play the live URL in place
			// and remember the position so focus returns there afterwards.
			if (Integer.parseInt(detailType) == 8) {
				playItem(postion);
			} else {
				focusIndex = postion;
				playVideo(detailList.get(postion).getLiveUrl());
			}
			// Action type "1" reports a live play and "2" a replay of a finished match.
			reportActionEvent(null, null, null, "1");
			break;
		case 3:
			playItem(postion);
			reportActionEvent(null, null, null, "2");
			break;
		}
	}

	private void handleItemClick(int position, View v) {
		if (gameList == null || gameList.size() == 0) {
			logger.warn("sportlive data is null when button click");
		} else {
			Game game = gameList.get(position);
			// The item type here comes from the view's plain tag, not the keyed tag that onClick
			// read.
			int type = (Integer) v.getTag();
			// When checkPlatform accepts the game's platform, PlayRecorder.stop() is called and
			// nothing is played or reported.
			if (PlatformUtils.checkPlatform(game.getPlatform())) {
				PlayRecorder.stop();
			} else {
				if (type == 7) {
					// Type 7 opens the start-time prompt, reading the match text from the clicked
					// view's parent row.
					showMatchInfo((View) v.getParent());
				} else {
					SportPlayModel model = new SportPlayModel();
					model.setSportType(8);
					model.setSportId(game.getId());
					model.setRecordingId(game.getRecordingId());
					model.setVid(game.getVid());
					model.setSportLivePlayType(type);
					model.setPlatForm(game.getPlatform());
					model.setPlayUrl(game.getPlayUrl());
					model.setSportTitle(game.getTitle());
					model.setPreVid(game.getPreVid());
					model.setSportName(sportName);
					if (PlayRecorder.recorder != null) {
						PlayRecorder.recorder.record(model);
					}
					// Type 9 is reported as action "1" and every other type as "2".
					reportActionEvent(null, null, null, (type == 9 ? "1" : "2"));
				}
			}
		}
	}

	final void setupAdapter(int type, ArrayList<?> list) {
		// Only the first call creates the adapter and chooses the initial selection. Later calls
		// just swap the data, so type and groupName are not applied again and the selection stays
		// put.
		if (adapter == null) {
			adapter = new SportListAdapter(this, list, type, this, groupName);
			gridView.setAdapter(adapter);
			adapter.setClickListener(this);
			if (list != null && list.size() != 0) {
				switch (type) {
				case 1:
				case 2:
					// Types 1 and 2 pick their start item from detailList, type 3 from gameList,
					// and any other type starts at 0.
					gridView.setSelection(findWorldCupIndex());
					break;
				case 3:
					gridView.setSelection(findLiveIndex());
					break;
				default:
					gridView.setSelection(0);
				}
			}
		} else {
			adapter.updateData(list);
		}
	}

	private void showMatchInfo(View v) {
		if (v != null) {
			TextView dateView = (TextView) v.findViewById(R.id.sport_date);
			TextView timeView = (TextView) v.findViewById(R.id.sport_time);
			TextView hostView = (TextView) v.findViewById(R.id.sport_team1);
			TextView guestView = (TextView) v.findViewById(R.id.sport_team2);
			// Builds "host VS guest" from the row's team labels. Date and time are joined with no
			// separator, for example "06月15日" + "20:00".
			String teamName = hostView.getText() + " VS " + guestView.getText();
			showPromptDialog(dateView.getText().toString() + timeView.getText().toString(), teamName);
		}
	}

	private void reportActionEvent(String videoId, String videoName, String videoType, String actionType) {
		// Every action report uses the fixed fid "0", curtype "type" and page id "6640006";
		// callers here pass null for all video fields.
		String fid = "0";
		String curtype = "type";
		String pid = "6640006";
		ActionReportModel actionModel = PvReportBuilder.getInstance().build(fid, actionType, curtype, videoId, videoName, videoType, pid, null);
		ReportSender.getInstance().send(actionModel);
	}

	final void loadTeamInfo(String teamId) {
		// An empty id only ends the loading dialog. Otherwise the id goes to SportTeamCallback,
		// not into the request parameters, which are built from the device id.
		if (StringUtils.isEmpty(teamId)) {
			LoadingDialogHelper.dismiss();
		} else {
			SportTeamParams params = new SportTeamParams(UrlUtils.buildUrl(DeviceInfo.getDeviceId()), "1", 1, 5, "");
			new SportTeamRequest(SportSimilarActivity.this, new SportTeamCallback(SportSimilarActivity.this, teamId)).execute(params.build());
		}
	}

	@SuppressLint("SimpleDateFormat")
	final void updateMatchStates(String currentTime) {
		if (gameList != null && gameList.size() != 0) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formaterDate = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat formatterPrompt = new SimpleDateFormat("MM月dd日");
			try {
				// Formatting and reparsing drops the milliseconds, so ct can equal a
				// second-precision start or end time. For example, a time of 20:00:00.500 becomes
				// 20:00:00.
				Date ct = formater.parse(formater.format(new Date(Long.valueOf(currentTime))));
				int len = gameList.size();
				for (int i = 0; i < len; i++) {
					Game g = gameList.get(i);
					// Games missing either time are skipped and keep their old state and play
					// date.
					if (!StringUtils.isEmpty(g.getMatchStartTime()) && !StringUtils.isEmpty(g.getMatchEndTime())) {
						Date startTime = formater.parse(g.getMatchStartTime());
						Date endTime = formater.parse(g.getMatchEndTime());
						// A match starting on the current calendar day gets todayText; any other
						// day gets a month-day label from formatterPrompt.
						boolean flag = isSameNonEmpty(formaterDate.format(new Date(Long.valueOf(currentTime))), formaterDate.format(startTime));
						g.setPlayDate(flag ? todayText : formatterPrompt.format(startTime));
						// "2" = live, "1" = not started, "3" = finished
						if ((startTime.before(ct) && endTime.after(ct)) || startTime.equals(ct) || endTime.equals(ct)) {
							g.setMatchState("2");
						} else if (startTime.after(ct)) {
							g.setMatchState("1");
						} else {
							g.setMatchState("3");
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isSameNonEmpty(String val1, String val2) {
		// Returns false when either string is empty, so two empty dates never count as the same
		// day.
		return !StringUtils.isEmpty(val1) && !StringUtils.isEmpty(val2) && val1.equals(val2);
	}

	private void showPromptDialog(String dateText, String teamText) {
		// Nothing happens while the dialog is already up. The focus view is hidden before showing,
		// and the texts are set after show().
		if (promptDialog != null && !promptDialog.isShowing()) {
			hideFocusView();
			promptDialog.show();
			promptDialog.setDateText(dateText);
			promptDialog.setTeamText(teamText);
		}
	}

	final ArrayList<Game> extractGames(SearchResultItemModel<SearchResultModel> resultItem) {
		if (resultItem == null || resultItem.getLive_list() == null || resultItem.getLive_list().size() == 0) {
			return null;
		} else {
			List<SearchLive> liveSearchList = resultItem.getLive_list();
			for (int i = 0; i < liveSearchList.size(); i++) {
				SearchLive searchLiveBean = liveSearchList.get(i);
				int type = searchLiveBean.getType();
				// Returns the games of the first live entry of type 3 whose game name equals
				// sportName. If there is none, or the list is missing or empty, it returns null.
				if (3 == type && sportName.equals(searchLiveBean.getGameName())) {
					return searchLiveBean.getGames();
				}
			}
			return null;
		}
	}

	final void refreshAdapter() {
		setupAdapter(3, gameList);
	}

	@SuppressLint("SimpleDateFormat")
	private int findLiveIndex() {
		if (gameList == null || gameList.size() == 0) {
			return 0;
		} else {
			int len = gameList.size();
			for (int i = 0; i < len; i++) {
				Game g = gameList.get(i);
				// Picks the first live match. Failing that, it picks the match just before the
				// first upcoming one, or else the last match. Example: states 3,3,1,1 give index
				// 1; 3,3,3 give 2; 1,1 give 0, because an upcoming first item does not stop the
				// loop.
				if ("2".equals(g.getMatchState())) {
					return i;
				} else if ("1".equals(g.getMatchState()) && i > 0) {
					return i - 1;
				} else {
					if (i == (len - 1)) {
						return len - 1;
					}
				}
			}
			return 0;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private int findWorldCupIndex() {
		if (detailList == null || detailList.size() == 0) {
			return 0;
		} else {
			int len = detailList.size();
			for (int i = 0; i < len; i++) {
				WorldCupDetailBean g = detailList.get(i);
				// Same choice as findLiveIndex but over detailList, with the fallback to the last
				// index after the loop.
				if (String.valueOf(2).equals(g.getMatchState())) {
					return i;
				} else if (String.valueOf(1).equals(g.getMatchState()) && i > 0) {
					return i - 1;
				}
			}
			return len - 1;
		}
	}

	final void mergeDetailList() {
		if (worldCupBean != null) {
			// A fresh list is built on each call by appending, in order, every non-null list
			// returned by getA through getH. It is then sorted with MatchTimeComparator.
			detailList = new ArrayList<WorldCupDetailBean>();
			if (worldCupBean.getA() != null) {
				detailList.addAll(worldCupBean.getA());
			}
			if (worldCupBean.getB() != null) {
				detailList.addAll(worldCupBean.getB());
			}
			if (worldCupBean.getC() != null) {
				detailList.addAll(worldCupBean.getC());
			}
			if (worldCupBean.getD() != null) {
				detailList.addAll(worldCupBean.getD());
			}
			if (worldCupBean.getE() != null) {
				detailList.addAll(worldCupBean.getE());
			}
			if (worldCupBean.getF() != null) {
				detailList.addAll(worldCupBean.getF());
			}
			if (worldCupBean.getG() != null) {
				detailList.addAll(worldCupBean.getG());
			}
			if (worldCupBean.getH() != null) {
				detailList.addAll(worldCupBean.getH());
			}
			sortDetailList();
		}
	}

	final void sortDetailList() {
		if (detailList != null && detailList.size() != 0) {
			Collections.sort(detailList, new MatchTimeComparator(SportSimilarActivity.this));
		}
	}

	private void stopVideo() {
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		// The grid takes focus back and reselects the item that started live playback.
		gridView.requestFocus();
		gridView.setSelection(focusIndex);
	}
}
