/*
 * A proxy service that clients bind to instead of the player service. In onCreate it sets
 * mSuccessInit and binds to the action "com.aidl.player.service", and it stores that service's
 * Player interface in mObjectBinder once the connection arrives. Each PlayerBinderAgent call
 * forwards to that interface when it is connected; otherwise it logs and drops the call or returns
 * "". getMarketChannel is the exception: it is answered locally from AppSettings, yet only while
 * connected. onDestroy unbinds the connection opened in onCreate.
 */
package com.belviza.tvlive2.aidlserver;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.settings.AppSettings;

/**
 * 代理的程序
 * 
 * 
 */
public class PlayerServiceAgent extends Service {

	private PlayerBinderAgent serviceBinderAgent;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; forwarding methods copy
	 * it to a local first, so a disconnect between check and call cannot null it mid-use.
	 */
	Player mObjectBinder;
	private static final String TAG = "PlayerServiceAgent";
	/**
	 * Set only in onCreate; startPlay, executeCommand and getCurrentState do nothing while it is
	 * false.
	 */
	boolean mSuccessInit = false;

	public PlayerServiceAgent() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log(TAG,"PlayerServiceAgent onBinde");
		
		// A new agent binder is built on each onBind call.
		serviceBinderAgent = new PlayerBinderAgent(this);
		
		return serviceBinderAgent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSuccessInit = true;
		// BIND_AUTO_CREATE starts the target if needed, but the connection arrives asynchronously,
		// so early client calls can find mObjectBinder null.
		bindService(new Intent("com.aidl.player.service"), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(TAG,"PlayerServiceAgent ondestory");
		unbindService(mConnection);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.log(TAG, "onServiceDisconnected()");
			mObjectBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.log(TAG, "onServiceConnected()");
			mObjectBinder = Player.Stub.asInterface(service);
		}
	};

	/**
	 * 代理 Android Interface Define Language
	 * 
	 * 
	 */
	public static class PlayerBinderAgent extends Player.Stub {

		final PlayerServiceAgent agent;

		public PlayerBinderAgent(PlayerServiceAgent agent) {
			this.agent = agent;
		}

		@Override
		public void startPlay(String json) throws RemoteException {

			Logger.log("PlayerServiceAgent", "enter startPlay() and json is" + json);
			
			Logger.log("PlayerServiceAgent", "PlayerServiceAgent InitRuntime" + agent.mSuccessInit);
			
			// Read once into a local so the null check and the call use the same reference.
			Player binder = agent.mObjectBinder;
			if (binder != null) {
				
				if(agent.mSuccessInit == false){
					Logger.log("PlayerServiceAgent", "PlayerServiceAgent InitRuntime fail");
					return;
				}
				
				binder.startPlay(json);
			} else {
				Logger.log("PlayerServiceAgent", "PlayerServiceAgent mObjectBinder null");
			}

		}

		@Override
		public String getMarketChannel() {
			// Connection state gates the answer even though the value comes from local settings:
			// "" when not connected.
			if (agent.mObjectBinder != null) {
				Logger.log("PlayerServiceAgent", "enter getMarketChannel()");
				return AppSettings.getInstance(agent).getMarketChannel();
			}else {
				return "";
			}
			
		}

		@Override
		public String requestProgram() throws RemoteException {
				Player binder = agent.mObjectBinder;
				// Without a connection the caller gets "" instead of program JSON.
				return binder != null ? binder.requestProgram() : "";
		}

		@Override
		public void executeCommand(String key, String argv) throws RemoteException {
			Logger.log("PlayerServiceAgent", "enter executeCommand() ");

			Player binder = agent.mObjectBinder;
			if (binder != null) {
				if(agent.mSuccessInit){
					binder.executeCommand(key, argv);
				}
				
			} else {
				Logger.log("PlayerServiceAgent", "PlayerServiceAgent mObjectBinder null");
			}

		}

		@Override
		public String getCurrentState() throws RemoteException {
			
			// "" covers both no connection and a failed init, so callers cannot tell these apart
			// from the reply.
			Player binder = agent.mObjectBinder;
			if(binder != null){
				 if(agent.mSuccessInit){
					 String str = binder.getCurrentState();
					 Logger.log("PlayerServiceAgent", "enter getCurrentState()");
					 return str;
				 }else{
					 return "";
				 }
			} else{
				return "";
			}
			
		}
	}

}
