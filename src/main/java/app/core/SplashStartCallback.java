/*
 * Retry handler on the splash screen. If the network is still unavailable, it finishes the
 * activity. Otherwise it creates the presenter if needed and initializes IntentService when the
 * launch intent came from another package with a channel_id, channel_name or channel_num extra. It
 * then starts the presenter.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.ralredor.tvlive2.rpc.IntentService;
import com.belviza.tvlive2.activity.SplashActivity;

/**
 * The no-network dialog's retry (BackListener: NoNetworkCallback; its start is onRetry), with the
 * splash's presenter SplashAdPresenter.
 */
public class SplashStartCallback implements NoNetworkCallback
{
	public final SplashActivity splash;
	public SplashStartCallback(SplashActivity splashActivity) {
		this.splash = splashActivity;
	}
	
	@Override
	public void onRetry()
	{
		Context context = splash.getApplicationContext();
		if (!StringUtils2.isNetworkAvailable(context)) {
		 	splash.finish();
		 	return;
		}
		
		if (splash.presenter == null)
		{
			splash.presenter = new SplashAdPresenter(splash);
		}
		Intent intent = splash.getIntent();
		// Skipped when there is no intent or AppConfig2.isExternalLaunch is set.
		if (intent != null && !AppConfig2.isExternalLaunch)
		{
			String from = intent.getStringExtra("from");
			// A missing from extra, or one naming a different package, counts as a launch from
			// outside.
			if (StringUtils.isEmpty(from) || !from.equals(splash.getPackageName()))
			{
				// The three extras are checked in order, and the first non-empty one triggers the
				// same single initialize call.
				String channelId = intent.getStringExtra("channel_id");
				if (!StringUtils.isEmpty(channelId))
				{
					IntentService.initialize(splash.getApplicationContext());
				}
				else
				{
					String channelName = intent.getStringExtra("channel_name");
					if (!StringUtils.isEmpty(channelName))
					{
						IntentService.initialize(splash.getApplicationContext());
					}
					else
					{
						String channelNum = intent.getStringExtra("channel_num");
						if (!StringUtils.isEmpty(channelNum))
						{
							IntentService.initialize(splash.getApplicationContext());
						}
					}

				}
			}
		}
		
		// The presenter must be a SplashAdPresenter.
		SplashAdPresenter splash2 = (SplashAdPresenter)splash.presenter;
		splash2.start();
	}
}
