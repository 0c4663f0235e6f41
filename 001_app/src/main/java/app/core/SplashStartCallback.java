package app.core;

import android.content.Context;
import android.content.Intent;

import com.ralredor.tvlive2.rpc.IntentService;
import com.belviza.tvlive2.activity.SplashActivity;

public class SplashStartCallback implements BackListener
{
	public final SplashActivity splash;
	public SplashStartCallback(SplashActivity splashActivity) {
		this.splash = splashActivity;
	}
	
	@Override
	public void start()
	{
		Context context = splash.getApplicationContext();
		// Without a network the splash closes before any presenter is created.
		if (!NetworkInfo2.isNetworkAvailable(context)) {
		 	splash.finish();
		 	return;
		}
		
		// The presenter is created lazily and reused on later starts.
		if (splash.presenter == null)
		{
			splash.presenter = new SplashControllerImpl(splash);
		}
		Intent intent = splash.getIntent();
		// Only for launches not marked external and not sent from this app's own package. Any one
		// of channel_id, channel_name or channel_num triggers initOnce.
		if (intent != null && !AppConfig2.isExternalLaunch)
		{
			String from = intent.getStringExtra("from");
			if (StringUtils.isEmpty(from) || !from.equals(splash.getPackageName()))
			{
				String channelId = intent.getStringExtra("channel_id");
				if (!StringUtils.isEmpty(channelId))
				{
					IntentService.initOnce(splash.getApplicationContext());
				}
				else
				{
					String channelName = intent.getStringExtra("channel_name");
					if (!StringUtils.isEmpty(channelName))
					{
						IntentService.initOnce(splash.getApplicationContext());
					}
					else
					{
						String channelNum = intent.getStringExtra("channel_num");
						if (!StringUtils.isEmpty(channelNum))
						{
							IntentService.initOnce(splash.getApplicationContext());
						}
					}

				}
			}
		}
		
		// The presenter must be a SplashController.
		SplashController splash2 = (SplashController)splash.presenter;
		splash2.start();
	}
}
