/*
 * Runs a background Looper thread that delivers tracking messages to the server in three priority
 * tiers: 0 high, 1 medium and 2 low. Other threads post Android messages to mHandler, and each one
 * asks to send a single message, save it locally, or drain the backlog. Draining walks the local
 * stores in a fixed order, spending a per-pass message budget and pausing a configured number of
 * seconds after each send. A send that fails in a retryable way is moved into the failed-message
 * map held by MyApp, and processFailedMsg resends those entries later. Three bounded in-memory
 * queues hold QueuedMessage objects until saveQueMsg writes them to local storage.
 */
package com.letv.tracker2.agnes;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.tracker.error.ErrorLog;
import com.letv.tracker.error.RetryableException;
import com.letv.tracker.error.ServerException;
import com.letv.tracker.util.Logger;
import com.letv.tracker.msg.model.AppDataCallback;
import com.letv.tracker.msg.model.AppMessage;
import com.letv.tracker.msg.model.EventRequest;
import com.letv.tracker.msg.model.Message2;
import com.letv.tracker.msg.model.VideoPlayMessage;
import com.letv.tracker.msg.model.WidgetMessage;
import com.letv.tracker.msg.store.AppStore;
import com.letv.tracker.msg.store.EventStore;
import com.letv.tracker.msg.store.MessageStore;
import com.letv.tracker.msg.store.MusicPlayStore;
import com.letv.tracker.msg.store.VideoPlayStore;
import com.letv.tracker.msg.store.WidgetStore;
import com.letv.tracker.msg.queue.FailedAppMessage;
import com.letv.tracker.msg.queue.FailedEventMessage;
import com.letv.tracker.msg.queue.FailedMessage;
import com.letv.tracker.msg.queue.FailedMusicPlayMessage;
import com.letv.tracker.msg.queue.FailedVideoPlayMessage;
import com.letv.tracker.msg.queue.FailedWidgetMessage;
import com.letv.tracker.msg.queue.QueuedMessage;
import com.letv.tracker.msg.sender.AppSender;
import com.letv.tracker.msg.sender.EventSender;
import com.letv.tracker.msg.sender.MessageSender;
import com.letv.tracker.msg.sender.MusicPlaySender;
import com.letv.tracker.msg.sender.VideoPlaySender;
import com.letv.tracker.msg.sender.WidgetSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class MessageProcessor extends Thread {

	private static final String TAG = "AgnesTracker_MessageProcessor";
	/**
	 * Converts configured intervals from seconds to milliseconds for sleepMillion. Because it is a
	 * long, interval * SECOND_TO_MS is computed in long arithmetic, so an int interval cannot
	 * overflow it; for example, 3 becomes 3000.
	 */
	private static final long SECOND_TO_MS = 1000L;

	private static final String DEL_FAILED = "Failed to delete sent message from list";
	private static final String PROCCESS_FAILED = "Some exception occurs when try to send message";
	private static final String SLEEP_FAILED = "Some exception occurs when try to sleep specified interval";
	private static final String TAKE_FAILED = "Failed to take a message from queue.";
	private static final String MSG_FAILED_AGAIN = "Message was failed to be sent again : ";
	private static final String PUT_FAILED = "Failed to put this error into message queue.";

	private static final String SEND_SUCCESSED = "Send cached msg success : ";
	private static final String SEND_FAILED = "Send cached msg failed : ";
	
	/**
	 * Filled only by addLogResend and removeLog respectively.
	 */
	private List<String> logResend = new ArrayList<String>();
	private List<String> logRemove = new ArrayList<String>();

	
	/**
	 * Assigned inside run on this thread, so it stays null until the thread has been started and
	 * run has reached that assignment; callers must not post to it before then.
	 */
	public Handler mHandler;
	
	private boolean blnNoPriDone = false;
	
	/**
	 * One queue per tier, each with a capacity of 50; getQueue and putQueue map priority 0, 1 and
	 * 2 onto high, medium and low.
	 */
	private BlockingQueue<QueuedMessage> queueHigh = new LinkedBlockingQueue<QueuedMessage>(
			50);
	private BlockingQueue<QueuedMessage> queueMedium = new LinkedBlockingQueue<QueuedMessage>(
			50);
	private BlockingQueue<QueuedMessage> queueLow = new LinkedBlockingQueue<QueuedMessage>(
			50);

	/**
	 * 处理缓存或已失败消息
	 */
	final void dealMsg() {
		Agnes agnes = Agnes.getInstance();
		Configuration conf = agnes.getConfig();
		int interval;
		int num;
		// The same budget from the high-queue setting is passed to all three tiers in this pass.
		int numLow = conf.getHighQueueNum();
		try {
			// Cached store data is drained tier by tier from high to low, and only after that are
			// the failed-message maps retried. Each tier runs only while its canSend gate is open
			// at the moment it is checked.
			if(agnes.canSendHigh()){
				num = numLow;
				interval = conf.getHighQueueInterval();
				processCached(0, num, interval);
			
			}
			if(agnes.canSendMedium()){
				num = numLow;
				interval = conf.getMediumQueueInterval();
				processCached(1, num, interval);
			}
			if(agnes.canSendLow()){
				num = numLow;
				interval = conf.getLowQueueInterval();
				processCached(2, num, interval);
			}
			
			// processFailedMsg throws ServerException at the first resend that fails, so the catch
			// below is reached and any lower tiers are skipped until the next pass.
			if(agnes.canSendHigh()){
				interval = conf.getHighQueueInterval();
				processFailedMsg(0, interval);
			}
			if(agnes.canSendMedium()){
				interval = conf.getMediumQueueInterval();
				processFailedMsg(1, interval);
			}
			if(agnes.canSendLow()){
				interval = conf.getLowQueueInterval();
				processFailedMsg(2, interval);
			}
		} catch (RetryableException e) {
			// Only retryable failures are also written to ErrorLog; server failures are just
			// logged. The final Throwable catch keeps any error from escaping handleMessage and
			// ending the Looper.
			Logger.error(TAG, "", "Error when proccess message", e);
			ErrorLog.record(e.getMessage());
		} catch (ServerException e) {
			Logger.error(TAG, "", "Error when proccess message", e);
		} catch (Throwable t) {
			Logger.error(TAG, "", "Unknown Exception", t);
		}
	}
	
	/**
	 * Sends one message when its tier is allowed, then uses the same tier to drain that tier's
	 * cached backlog and failed map; when the tier is gated off, the message is saved locally
	 * instead.
	 */
	final void dealMsg(int priority, QueuedMessage msg){
		try {
			Agnes agnes = Agnes.getInstance();
			// The pause comes from the per-priority deal interval, while the backlog budget comes
			// from the low-queue setting.
			int interval = agnes.getConfig().getDealInterval(priority);
			int num =  agnes.getConfig().getLowQueueNum();

			if((agnes.canSendHigh() && priority == 0) 
					|| (agnes.canSendMedium() && priority == 1) 
					|| (agnes.canSendLow() && priority == 2)){
				// If sendToServer throws, the pause and both drains are skipped and the exception
				// is only logged below, so the backlog waits for a later request.
				msg.sendToServer(priority);
				sleepMillion(interval * SECOND_TO_MS);
				processCached(priority, num, interval);
				processFailedMsg(priority, interval);			
			}else{
				// The pause still runs after a local save, so requests on this thread stay spaced
				// at the configured interval.
				msg.saveToLocal(priority);
				sleepMillion(interval * SECOND_TO_MS);
			}
		} catch (RetryableException e) {
			Logger.error(TAG, "", "sendfail putinque:" + msg, e);
		}catch(ServerException e){
			Logger.error(TAG, "", "sendfail save:" + msg, e);
		}catch (Throwable t) {
			Logger.error(TAG, "", "Unknown Exception", t);
		}
	}
	
	/**
	 * Returns null for any priority other than 0, 1 or 2.
	 */
	private BlockingQueue<QueuedMessage> getQueue(int priority) {
		BlockingQueue<QueuedMessage> queue = null;
		switch (priority) {
		case 0:
			queue = queueHigh;
			break;
		case 1:
			queue = queueMedium;
			break;
		case 2:
			queue = queueLow;
			break;
		default:
		}
		return queue;
	}

	/**
	 * Spends a budget of num messages across the stores. Each helper subtracts the size of each
	 * non-empty batch before sending it and returns the remainder, and a negative result stops the
	 * walk. For example, num 10 with batches of 4, 4 and 3 gives 6, then 2, then -1, so the third
	 * batch is still sent before everything stops.
	 */
	private void processCached(int priority, int num, int interval) {
		// Environment data belongs only to the high tier, and its helpers take no priority or
		// level.
		if (priority == 0) {
			num = processUnsentEnv(interval, num);
			if (num < 0)
				return;
			num = processRetryEnv(interval, num);
			if (num < 0)
				return;
		}
		// Unsent data is drained before retry data, in the order app, event, video play, widget
		// and music play; each helper receives the budget left by the one before it.
		num = processUnsentApp(priority, interval, num);
		if (num < 0)
			return;
		num = processUnsentEvent(priority, interval, num);
		if (num < 0)
			return;
		num = processUnsentVideoPlay(priority, interval, num);
		if (num < 0)
			return;
		num = processUnsentWidget(priority, interval, num);
		if (num < 0)
			return;
		num = processUnsentMusicPlay(priority, interval, num);
		if (num < 0)
			return;
		num = processRetryApp(priority, interval, num);
		if (num < 0)
			return;
		num = processRetryEvent(priority, interval, num);
		if (num < 0)
			return;
		num = processRetryVideoPlay(priority, interval, num);
		if (num < 0)
			return;
		num = processRetryWidget(priority, interval, num);
		if (num < 0)
			return;
		processRetryMusicPlay(priority, interval, num);
	}

	/**
	 * Resends every entry of MyApp's failed map for this tier. Removing through the key-set
	 * iterator also deletes the entry from the map, but only after a resend succeeds. The first
	 * failure throws, which leaves that entry and the untried ones in place; a retryable failure
	 * first increases that entry's failure count.
	 */
	private void processFailedMsg(int priority, int interval) {
		for (Iterator<QueuedMessage> iterator = MyApp.getInstance()
				.getFailedMsgs(priority).keySet().iterator(); iterator
				.hasNext();) {
			QueuedMessage m = iterator.next();
			try {
				m.sendToServer(priority);
			} catch(RetryableException e){
				MyApp.getInstance().addFailedMsgCount(m, priority);
				throw new ServerException(MSG_FAILED_AGAIN, e);
			}catch (ServerException e) {
				// 重发也失败
				throw new ServerException(MSG_FAILED_AGAIN, e);
			}
			// 重发成功则删除对应发送失败的记录
			iterator.remove();
			// The pause follows each successful resend only.
			sleepMillion(interval * SECOND_TO_MS);
		}
	}

	/**
	 * Polls up to num messages from the tier's in-memory queue, waiting at most one second for
	 * each, and stops at the first empty or failed poll. It returns how many were sent: with num 5
	 * and 3 queued, it sends 3, waits one second on the fourth poll and returns 3.
	 */
	private int processQueue(int priority, int num, int interval) {
		int index = 0;
		for (; index < num; index++) {
			QueuedMessage message = null;
			try {
				message = getQueue(priority)
						.poll(1, TimeUnit.SECONDS);
			} catch (Exception e) {
				Logger.error(TAG, "", TAKE_FAILED, e);
			}
			if (null == message) {
				break;
			}
			message.sendToServer(priority);
			sleepMillion(interval * SECOND_TO_MS);
		}
		return index;
	}

	/**
	 * For each level 0 to 2 and each retry key, fetches that key's app batch, charges its size to
	 * the budget, sends it and then asks AppStore to remove it. It returns as soon as the budget
	 * goes negative, even in the middle of the keys for a level.
	 */
	private int processRetryApp(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys =  AppStore.getRetryAppKeys(priority, prilevel);
			for (String key : keys) {
				List<AppMessage> messageList = AppStore
						.getRetryApps(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					// The whole batch size is charged up front, even if sendAppList stops partway
					// through.
					sendAppList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					AppStore.removeApps(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}


	/**
	 * Same budget walk as processRetryApp, over environment retry keys at a single level; break
	 * here has the same effect as an early return.
	 */
	private int processRetryEnv(int interval, int num) {
		List<String> keys = MessageStore.getRetryEnvKeys();
		for (String key : keys) {
			List<Message2> messageList = MessageStore
					.getRetryEnvs(key);
			if (!messageList.isEmpty()) {
				num -= messageList.size();
				sendEnvList(messageList, interval);
				// 从未发送重试表里清除已发送的消息
				MessageStore.removeEnvs(messageList);
			}
			if (num < 0) {
				break;
			}
		}
		return num;
	}


	/**
	 * Same budget walk as processRetryApp, over event retry batches.
	 */
	private int processRetryEvent(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = EventStore.getRetryEventKeys(priority, prilevel);
			for (String key : keys) {
				List<EventRequest> messageList = EventStore
						.getRetryEvents(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendEventList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					EventStore.removeEvents(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over music-play retry batches.
	 */
	private int processRetryMusicPlay(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = MusicPlayStore.getRetryMusicPlayKeys(priority, prilevel);
			for (String key : keys) {
				List<AppDataCallback> messageList = MusicPlayStore
						.getRetryMusicPlays(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendMusicPlayList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					MusicPlayStore.removeMusicPlays(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over video-play retry batches.
	 */
	private int processRetryVideoPlay(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = VideoPlayStore.getRetryVideoPlayKeys(priority, prilevel);
			for (String key : keys) {
				List<VideoPlayMessage> messageList = VideoPlayStore
						.getRetryVideoPlays(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendVideoPlayList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					VideoPlayStore.removeVideoPlays(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over widget retry batches.
	 */
	private int processRetryWidget(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = WidgetStore.getRetryWidgetKeys(priority, prilevel);
			for (String key : keys) {
				List<WidgetMessage> messageList = WidgetStore
						.getRetryWidgets(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendWidgetList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					WidgetStore.removeWidgets(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over unsent app batches instead of retry batches.
	 */
	private int processUnsentApp(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys =  AppStore.getUnsentAppKeys(priority, prilevel);
			for (String key : keys) {
				List<AppMessage> messageList = AppStore
						.getUnsentApps(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendAppList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					AppStore.removeApps(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryEnv, over unsent environment keys.
	 */
	private int processUnsentEnv(int interval, int num) {
		List<String> keys = MessageStore.getUnsentEnvKeys();
		for (String key : keys) {
			List<Message2> messageList = MessageStore
					.getUnsentEnvs(key);
			if (!messageList.isEmpty()) {
				num -= messageList.size();
				sendEnvList(messageList, interval);
				// 从未发送重试表里清除已发送的消息
				MessageStore.removeEnvs(messageList);
			}
			if (num < 0) {
				break;
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over unsent event batches.
	 */
	private int processUnsentEvent(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = EventStore.getUnsentEventKeys(priority, prilevel);
			for (String key : keys) {
				List<EventRequest> messageList = EventStore
						.getUnsentEvents(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendEventList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					EventStore.removeEvents(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over unsent music-play batches.
	 */
	private int processUnsentMusicPlay(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = MusicPlayStore.getUnsentMusicPlayKeys(priority, prilevel);
			for (String key : keys) {
				List<AppDataCallback> messageList = MusicPlayStore
						.getUnsentMusicPlays(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendMusicPlayList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					MusicPlayStore.removeMusicPlays(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over unsent video-play batches.
	 */
	private int processUnsentVideoPlay(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = VideoPlayStore.getUnsentVideoPlayKeys(priority, prilevel);
			for (String key : keys) {
				List<VideoPlayMessage> messageList = VideoPlayStore
						.getUnsentVideoPlays(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendVideoPlayList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					VideoPlayStore.removeVideoPlays(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Same budget walk as processRetryApp, over unsent widget batches.
	 */
	private int processUnsentWidget(int priority, int interval, int num) {
		for (int prilevel = 0; prilevel < 3; prilevel++) {
			List<String> keys = WidgetStore.getUnsentWidgetKeys(priority, prilevel);
			for (String key : keys) {
				List<WidgetMessage> messageList = WidgetStore
						.getUnsentWidgets(priority, prilevel, key);
				if (!messageList.isEmpty()) {
					num -= messageList.size();
					sendWidgetList(priority, prilevel, messageList, interval);
					// 从未发送重试表里清除已发送的消息
					WidgetStore.removeWidgets(priority, prilevel, messageList);
				}
				if (num < 0) {
					return num;
				}
			}
		}
		return num;
	}

	/**
	 * Sends the messages one by one and stops at the first failure. It then strips everything that
	 * was handled from messageList itself, so the caller's list afterwards holds only the entries
	 * that were neither sent nor moved to the failed map. It returns true only if every message
	 * went out.
	 */
	private boolean sendAppList(int priority, int prilevel,
			List<AppMessage> messageList, int interval) {
		List<AppMessage> sentList = new ArrayList<AppMessage>();
		boolean allDone = true;
		for (AppMessage message : messageList) {
			try {
				// prilevel is always 0 to 2 here, so the byte cast keeps its value.
				AppSender.getInstance().send((byte) prilevel, message);
				sentList.add(message);
				Logger.info(TAG, "App", SEND_SUCCESSED + message.describe());
			} catch (RetryableException e) {
				// A retryable failure moves the message into the failed map under this tier and
				// counts it as handled, so it leaves messageList.
				MyApp.getInstance().putFailedMsg(
						new FailedAppMessage(prilevel, message), priority);
				ErrorLog.record(e.getMessage());

				sentList.add(message);
				Logger.error(TAG, "App", SEND_FAILED + message.describe(), e);
				allDone = false;
				break;

			} catch (ServerException e) {
				// On a server failure the message is not added to sentList, so it stays in
				// messageList together with every message after it.
				Logger.error(TAG, "App", SEND_FAILED + message.describe(), e);
				allDone = false;
				break;
			}
			// The pause follows each successful send only; the breaks above skip it.
			sleepMillion(interval * SECOND_TO_MS);
		}
		try {
			// 移除已发送及已转入失败列表的消息
			messageList.removeAll(sentList);
		} catch (Exception e) {
			Logger.error(TAG, "App", DEL_FAILED, e);
		}
		return allDone;
	}

	/**
	 * Same send-and-strip pass as sendAppList. Retryable environment failures are always filed
	 * under tier 0, since that is the only tier that drains environment data.
	 */
	private boolean sendEnvList(List<Message2> messageList, int interval) {
		List<Message2> sentList = new ArrayList<Message2>();
		boolean allDone = true;
		for (Message2 message : messageList) {
			try {
				MessageSender.getInstance().send(message);
				sentList.add(message);
				Logger.info(TAG, "Env", SEND_SUCCESSED + "Enviroment,time:" + message.describe());
			} catch (RetryableException e) {
				MyApp.getInstance().putFailedMsg(
						new FailedMessage(message), 0);
				ErrorLog.record(e.getMessage());

				sentList.add(message);
				Logger.error(TAG, "Env", SEND_FAILED + message.describe(), e);
				allDone = false;
				break;
			} catch (ServerException e) {
				Logger.error(TAG, "Env", SEND_FAILED + message.describe(), e);
				allDone = false;
				break;
			}
			sleepMillion(interval * SECOND_TO_MS);
		}
		try {
			// 移除已发送及已转入失败列表的消息
			messageList.removeAll(sentList);
		} catch (Exception e) {
			Logger.error(TAG, "Env", DEL_FAILED, e);
		}
		return allDone;
	}

	/**
	 * Same send-and-strip pass as sendAppList, using the event sender and FailedEventMessage.
	 */
	private boolean sendEventList(int priority, int prilevel,
			List<EventRequest> messageList, int interval) {
		List<EventRequest> sentList = new ArrayList<EventRequest>();
		boolean allDone = true;
		for (EventRequest message : messageList) {
			try {
				EventSender.getInstance().send((byte) prilevel, message);
				sentList.add(message);
				Logger.info(TAG, "Event", SEND_SUCCESSED + "event:" + message.describe());
			} catch (RetryableException e) {
				MyApp.getInstance().putFailedMsg(
						new FailedEventMessage(prilevel, message), priority);
				ErrorLog.record(e.getMessage());

				sentList.add(message);
				Logger.error(TAG, "Event", SEND_FAILED + "event:" + message.describe(), e);
				allDone = false;
				break;
			} catch (ServerException e) {
				Logger.error(TAG, "Event", SEND_FAILED + "event:" + message.describe(), e);
				allDone = false;
				break;
			}
			sleepMillion(interval * SECOND_TO_MS);
		}
		try {
			// 移除已发送及已转入失败列表的消息
			messageList.removeAll(sentList);
		} catch (Exception e) {
			Logger.error(TAG, "Event", DEL_FAILED, e);
		}
		return allDone;
	}

	/**
	 * Same send-and-strip pass as sendAppList, using the music-play sender and
	 * FailedMusicPlayMessage.
	 */
	private boolean sendMusicPlayList(int priority, int prilevel,
			List<AppDataCallback> messageList, int interval) {
		List<AppDataCallback> sentList = new ArrayList<AppDataCallback>();
		boolean allDone = true;
		for (AppDataCallback message : messageList) {
			try {
				MusicPlaySender.getInstance().send((byte) prilevel, message);
				sentList.add(message);
				Logger.info(TAG, "MusicPlay", SEND_SUCCESSED + "MusicPlay:" + message.describe());
			} catch (RetryableException e) {
				MyApp.getInstance().putFailedMsg(
						new FailedMusicPlayMessage(prilevel, message), priority);
				ErrorLog.record(e.getMessage());

				sentList.add(message);
				Logger.error(TAG, "MusicPlay", SEND_FAILED + "MusicPlay:" + message.describe(), e);
				allDone = false;
				break;
			} catch (ServerException e) {
				Logger.error(TAG, "MusicPlay", SEND_FAILED + "MusicPlay:" + message.describe(), e);
				allDone = false;
				break;
			}
			sleepMillion(interval * SECOND_TO_MS);
		}
		try {
			// 移除已发送及已转入失败列表的消息
			messageList.removeAll(sentList);
		} catch (Exception e) {
			Logger.error(TAG, "Play", DEL_FAILED, e);
		}
		return allDone;
	}

	/**
	 * Same send-and-strip pass as sendAppList, using the video-play sender and
	 * FailedVideoPlayMessage.
	 */
	private boolean sendVideoPlayList(int priority, int prilevel,
			List<VideoPlayMessage> messageList, int interval) {
		List<VideoPlayMessage> sentList = new ArrayList<VideoPlayMessage>();
		boolean allDone = true;
		for (VideoPlayMessage message : messageList) {
			try {
				VideoPlaySender.getInstance().send((byte) prilevel, message);
				sentList.add(message);
				Logger.info(TAG, "VideoPlay", SEND_SUCCESSED + "videoplay:" + message.describe());
			} catch (RetryableException e) {
				MyApp.getInstance().putFailedMsg(
						new FailedVideoPlayMessage(prilevel, message), priority);
				ErrorLog.record(e.getMessage());

				sentList.add(message);
				Logger.error(TAG, "VideoPlay", SEND_FAILED + "videoplay:" + message.describe(), e);
				allDone = false;
				break;
			} catch (ServerException e) {
				Logger.error(TAG, "VideoPlay", SEND_FAILED + "videoplay:" + message.describe(), e);
				allDone = false;
				break;
			}
			sleepMillion(interval * SECOND_TO_MS);
		}
		try {
			// 移除已发送及已转入失败列表的消息
			messageList.removeAll(sentList);
		} catch (Exception e) {
			Logger.error(TAG, "VideoPlay", DEL_FAILED, e);
		}
		return allDone;
	}

	/**
	 * Same send-and-strip pass as sendAppList, using the widget sender and FailedWidgetMessage.
	 */
	private boolean sendWidgetList(int priority, int prilevel,
			List<WidgetMessage> messageList, int interval) {
		List<WidgetMessage> sentList = new ArrayList<WidgetMessage>();
		boolean allDone = true;
		for (WidgetMessage message : messageList) {
			try {
				WidgetSender.getInstance().send((byte) prilevel, message);
				sentList.add(message);
				Logger.info(TAG, "Widget", SEND_SUCCESSED + "widget:" + message.describe());
			} catch (RetryableException e) {
				MyApp.getInstance().putFailedMsg(
						new FailedWidgetMessage(prilevel, message), priority);
				ErrorLog.record(e.getMessage());

				sentList.add(message);
				Logger.error(TAG, "Widget", SEND_FAILED + "widget:" + message.describe(), e);
				allDone = false;
				break;
			} catch (ServerException e) {
				Logger.error(TAG, "Widget", SEND_FAILED + "widget:" + message.describe(), e);
				allDone = false;
				break;
			}
			sleepMillion(interval * SECOND_TO_MS);
		}
		try {
			// 移除已发送及已转入失败列表的消息
			messageList.removeAll(sentList);
		} catch (Exception e) {
			Logger.error(TAG, "Widget", DEL_FAILED, e);
		}
		return allDone;
	}


	/**
	 * Pauses the calling thread, which is this thread whenever the handler is running; a zero or
	 * negative duration skips the pause, and an interrupt only ends it early and is logged.
	 */
	private void sleepMillion(long milion) {
		if (milion > 0) {
			try {
				sleep(milion);
			} catch (InterruptedException e) {
				Logger.error(TAG, "", SLEEP_FAILED, e);
			}
		}
	}

	public void addLogResend(String log){
		logResend.add(log);
	}
	
	/**
	 * add on a full queue (50 entries) throws, and that error is rethrown as ServerException; a
	 * priority other than 0, 1 or 2 is silently ignored.
	 */
	protected void putQueue(int priority, QueuedMessage msg) {
		try {
			switch (priority) {
			case 0:
				queueHigh.add(msg);
				break;
			case 1:
				queueMedium.add(msg);
				break;
			case 2:
				queueLow.add(msg);
				break;
			default:
			}
		} catch (Exception e) {
			throw new ServerException(PUT_FAILED, e);
		}
	}
	
	public void removeLog(String log){
		logRemove.add(log);
	}
	
	@Override
	public void run() {
		// The looper must be prepared before the Handler is constructed, so the no-argument
		// Handler binds to this thread's queue.
		Looper.prepare();
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what carries the tier, 0 to 2, and obj the message. Each message is handled
				// fully, including every pause, before the next one is taken, so requests run one
				// at a time in arrival order.
				int prilevel = msg.what;
				QueuedMessage tmpmsg = (QueuedMessage) msg.obj;
				int killPoint = msg.arg1;
				int blnSave = msg.arg2;
				Agnes.getInstance();
				// arg1: 0 发送该消息, 1 保存到本地, 其他值处理缓存和失败消息
				if(killPoint == 0){
					dealMsg(prilevel, tmpmsg);
				}else if(killPoint == 1){
					tmpmsg.saveToLocal(prilevel);
				}else{
					dealMsg();
				}
				
			}
		};
		// Blocks here for as long as this thread's looper keeps running.
		Looper.loop();
	} 
	
	/**
	 * 把所有队列里面的数据通通保存起来
	 */
	public void saveQueMsg(){
		// Runs on the caller's thread and saves each queued message under its tier index. The size
		// is read once per queue, so entries added while the loop runs stay queued.
		for(int i = 0 ; i < 3 ; i++){
			BlockingQueue<QueuedMessage> que = getQueue(i);
			for(int j = 0, size = que.size() ; j < size ; j++){
				QueuedMessage tmpmsg = que.poll();
				tmpmsg.saveToLocal(i);
			}
		}
	}

}
