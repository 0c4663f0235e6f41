/*
 * Lets other apps drive live playback through a bound Player binder, with every call arriving in
 * the static PlayerBinder, which reads and writes this service's fields directly, so those fields
 * are state shared across calls. startPlay parses optional JSON into mPlayInfo and then either
 * broadcasts a launcher intent (player idle) or starts LiveVideoActivity (player busy), passing
 * the request as Bundle extras. requestProgram reads the last played channel id from preferences,
 * looks up its name and, once program data has loaded, its current and upcoming contents, and
 * returns them as JSON. getCurrentState reports playback as JSON. onCreate must run before any
 * binder call because it sets mContext.
 */
package com.belviza.tvlive2.aidlserver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.belviza.base.task.TaskExecutor;
import com.belviza.base.log.Logger;
import com.belviza.base.util.PrefStore;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.entity.Program;
import com.belviza.tvlive2.program.ProgramManager;
import com.belviza.tvlive2.task.ContextTask;
import com.belviza.tvlive2.service.BaseService;
import com.belviza.tvlive2.utils.IntentUtils;
import com.belviza.tvlive2.utils.PlaybackManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.LiveChannelManager;

public class PlayerService extends BaseService {


	/**
	 * Written by parse and read straight after it in startPlay; it keeps the last parsed request
	 * between calls.
	 */
	PlayInfo mPlayInfo;
	/**
	 * Application context set in onCreate and cleared in onUnbind; the binder uses it to
	 * broadcast, start activities and open preferences.
	 */
	Context mContext;
	PrefStore mSpHelper;
	/**
	 * Opened with MODE_MULTI_PROCESS so requestProgram reloads values written from another
	 * process.
	 */
	public static final String SP_NAME = "CONFIG";
	private static final String KEY_LAST_PLAY_CHANNEL_ID = "CHANNEL_ID";
	private static final String KEY_LAST_PLAY_CHANNEL_NAME = "CHANNEL_NAME";

	/**
	 * Replaced with a new object on every requestProgram call.
	 */
	ProgramInfo mProgramInfo;
	private static final String TAG = "AIDLPlayerService";


	public PlayerService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One binder per service instance; onBind returns this same object.
		mPlayerBinder = new PlayerBinder(this);
		mContext = this.getApplicationContext();
		Logger.log(TAG, "AIDLPlayerService: onCreate");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log(TAG, "AIDLPlayerService: onBind");
		TaskExecutor.getInstance().submit(new ContextTask(mContext));
		return mPlayerBinder;
	}


	@Override
	public boolean onUnbind(Intent intent) {

		// Runs when all clients have unbound and drops the binder, context and preference helper.
		mPlayerBinder = null;
		mContext = null;
		mSpHelper = null;
		return super.onUnbind(intent);
	}

	/**
	 * If the JSON is malformed, mPlayInfo is reset to null, so no earlier value is kept.
	 */
	public void parse(String json) {
		try {
			Gson gson = new Gson();
			mPlayInfo = gson.fromJson(json, PlayInfo.class);
		} catch (JsonSyntaxException e) {
			mPlayInfo = null;
			Logger.log(TAG, "AIDLPlayerService: parse json fail");
		}
	}


	/**
	 * Gson output is both logged and returned; requestProgram and getCurrentState use it to build
	 * their replies.
	 */
	public String toJsonString(Object object) {
		Gson gson = new Gson();
		String json = gson.toJson(object);
		Logger.log(TAG, "AIDLPlayerService: " + json);
		return json;
	}


	private PlayerBinder mPlayerBinder;

	/**
	 * 
	 * 普通的继承Binder的类
	 * 
	 *
	 */
	public static class PlayerBinder extends Player.Stub {

		/**
		 * The class is static, so the service is reached only through this explicit reference.
		 */
		final PlayerService service;

		public PlayerBinder(PlayerService service) {
			this.service = service;
		}

		@Override
		public void startPlay(String args) {
			// Extra "aidl" tells the receiver the mode: "onlyPlay" for a null argument, or
			// "playJson" with "source" and "channel_id" added once the JSON parses.
			Bundle args2 = new Bundle();
			if (args == null) {
				args2.putString("aidl", "onlyPlay");
			} else {
				Logger.log(TAG, "AIDLPlayerService: startPlay JSON:  " + args);
				service.parse(args);
				args2.putString("aidl", "playJson");

				// A parse failure, or JSON such as {"live":null} that parses but has no live part,
				// returns before any intent is sent.
				if (service.mPlayInfo == null || service.mPlayInfo.getLive() == null) {
					Logger.log(TAG, "AIDLPlayerService: startPlay bad Json ");
					return;
				} else {
					args2.putString("source", "live");
					// the key the live screen starts on (BaseLiveController.playBootChannel)
					args2.putString("channel_id", service.mPlayInfo.getLive().getLiveid());
				}
			}

			// Idle player: broadcast the launcher intent. Playing: start the activity directly,
			// and FLAG_ACTIVITY_NEW_TASK is required because a non-Activity context starts it.
			if (!PlaybackManager.getPlayer().isPlaying()) {

				Intent launcherIntent = IntentUtils.createLauncherIntent(service.mContext);
				launcherIntent.putExtras(args2);
				service.mContext.sendBroadcast(launcherIntent);
				Logger.log(TAG, "AIDLPlayerService: launcherIntent");
			}else {
				Intent intent = new Intent(service.mContext, LiveVideoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(args2);
				service.mContext.startActivity(intent);
				Logger.log(TAG, "AIDLPlayerService: newIntent");

			}
		}

		@Override
		public String getMarketChannel() {
			return null;
		}

		@Override
		public String requestProgram() {

			Logger.log(TAG, "AIDLPlayerService: enter requestProgram():");
			// A new helper is built on every call and kept on the service.
			service.mSpHelper = new PrefStore(service.mContext, SP_NAME, Context.MODE_MULTI_PROCESS);

			service.mProgramInfo = new ProgramInfo();
			LiveProgramInfo liveProgramInfo = new LiveProgramInfo();

			String mLastChannelId = service.mSpHelper.getString(KEY_LAST_PLAY_CHANNEL_ID);
			Logger.log(TAG, "AIDLPlayerService: mLastChannelId:" + mLastChannelId);

			// the name is kept with the channel in the live screen's channel list
			ChannelGroupOuterClass.Channel mLastChannel = LiveChannelManager.instance.getChannelById(mLastChannelId);
			// An id with no matching channel, including a null one, gives an empty name rather
			// than null.
			String mLastChannelName = mLastChannel == null ? "" : mLastChannel.getName();
			Logger.log(TAG, "AIDLPlayerService: mLastChannelId:" + mLastChannelName);
			liveProgramInfo.setId(mLastChannelId);
			liveProgramInfo.setChannelName(mLastChannelName);

			// status 2: program data has finished loading
			if (ProgramManager.getInstance().getStatus() == 2 && mLastChannelId != null && !"".equals(mLastChannelId)) {
				Logger.log(TAG, "AIDLPlayerService: STATUS_DATA_LOAD_COMPLETE");
				// Reached only with a non-empty id; if no Program exists, today stays unset and
				// the JSON carries only id and name.
				Program program = ProgramManager.getInstance().getProgram(mLastChannelId);

				if (program != null) {
					liveProgramInfo.setToday(program.getCurrentAndWillPlayContents());
				}
			}
			//设置直播节目信息
			service.mProgramInfo.setLive(liveProgramInfo);

			Logger.log(TAG, "AIDLPlayerService:return mProgramInfo tojson");
			return service.toJsonString(service.mProgramInfo);
		}

		@Override
		public void executeCommand(final String key, String argv) {
			// Literals are compared on the left, so a null key matches no branch and does not
			// throw.
			if ("stop".equals(key)) {
			} else if ("setvolume".equals(key)) {
				try {
					// A null or non-numeric argv throws NumberFormatException, which is caught so
					// the remote call returns normally.
					Integer.parseInt(argv);
				} catch (NumberFormatException e) {
				}
			}
		}

		@Override
		public String getCurrentState() {

			// State "1" means playing and "0" not; only live playback sets playtype "1" and a live
			// part with id and name, so for other playback both stay unset.
			CurrentState currentState = new CurrentState();
			Logger.log(TAG, "AIDLPlayerService: enter getCurrentState()");

			if (PlaybackManager.getPlayer().isPlaying()) {
				Logger.log(TAG, "AIDLPlayerService: state : 1start");
				currentState.setState("1");
				currentState.setSource("ralredor");
				if (PlaybackManager.getPlayer().isLive()) {
					Logger.log(TAG, "AIDLPlayerService: statetype : live");
					currentState.setPlaytype("1");
					LiveState liveState = new LiveState();
					liveState.setLiveid(PlaybackManager.getPlayer().getLiveId());
					liveState.setLivename(PlaybackManager.getPlayer().getLiveName());
					currentState.setLive(liveState);
				} else {
					Logger.log(TAG, "AIDLPlayerService: statetype : vod");
				}
			} else {
				currentState.setState("0");
			}
			Logger.log(TAG, "AIDLPlayerService: state : 0stop");
			return service.toJsonString(currentState);
		}

	}

}
