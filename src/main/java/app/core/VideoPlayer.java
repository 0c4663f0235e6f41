/*
 * Plays muted video from a URL onto a SurfaceView through an IjkMediaPlayer. When a clip ends,
 * playMode decides what comes next: replay the loop URL, advance to the next banner, or advance to
 * the next accumulated album, whose address goes to a crawl task on a new thread. In one-shot
 * mode, completion instead notifies the splash ad owner's finish listener. Surface callbacks keep
 * surfaceReady current, and non-splash completions do nothing while the surface is gone. player
 * and surfaceView must be assigned before play is called.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer implements SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

	public IjkMediaPlayer player;
	public final Context context;
	public boolean surfaceReady;
	public SurfaceView surfaceView;
	public String currentUrl;
	public String bannerUrl;
	public SplashAdItem splashAdItem;
	public FrameLayout container;
	// 1 = album, 2 = banner, 3 = loop of a single url
	public int playMode = 1;
	public BannerEntity banner;
	public AlbumEntity album;
	public int albumIndex;
	public int bannerIndex;
	public String loopUrl = null;
	// When set, completion notifies the splash listener instead of advancing
	public boolean oneShot;

	public VideoPlayer(Context context, FrameLayout frameLayout) {
		this.context = context;
		this.container = frameLayout;
	}

	/**
	 * Returns silently when no surface is set. stop and reset return the player to its idle state
	 * before a new data source is set. Exceptions are printed and swallowed, and by then
	 * currentUrl already holds the new url.
	 */
	public final void play(String str) {
		try {
			if (this.surfaceView == null) {
				return;
			}
			this.currentUrl = str;
			this.surfaceView.setVisibility(View.VISIBLE);
			this.player.stop();
			this.player.reset();
			this.player.setDisplay(this.surfaceView.getHolder());
			this.player.setDataSource(this.context, Uri.parse(str), null);
			this.player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playLoop(String str) {
		if (!TextUtils.equals(this.loopUrl, str)) {
			this.loopUrl = str;
		}
		this.oneShot = false;
		this.playMode = 3;
		play(str);
	}

	/**
	 * Skips only when the url is non-empty and equals the current banner url; a null or empty url
	 * always plays. playMode is left unchanged.
	 */
	public void playBanner(String str) {
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(this.bannerUrl) && this.bannerUrl.equals(str)) {
			return;
		}
		this.oneShot = false;
		play(str);
		this.bannerUrl = str;
	}

	@Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
	public boolean onError(IMediaPlayer iMediaPlayer, int i, int i2) {
		return false;
	}

	@Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
	public void onPrepared(IMediaPlayer iMediaPlayer) {
		iMediaPlayer.start();
		// Sound is muted again on every prepare.
		iMediaPlayer.setVolume(0.0f, 0.0f);
		SplashAdItem splashAdItem = this.splashAdItem;
		if (splashAdItem != null) {
			SplashAdHolder2 splashAdHolder2 = (SplashAdHolder2) splashAdItem;
			SplashAdManager splashAdManager = splashAdHolder2.owner;
			long viewTime = splashAdHolder2.info.getViewTime();
			if (splashAdManager.countdownView != null) {
				// The countdown timer is created once, with the ad's view time and a 1000 ms tick.
				// It is then cancelled and restarted, so each prepare counts down from the full
				// time.
				if (splashAdManager.countdownTimer == null) {
					splashAdManager.countdownTimer = new SplashCountdownTimer(splashAdManager, viewTime, 1000L);
				}
				splashAdManager.countdownTimer.cancel();
				splashAdManager.countdownTimer.start();
			}
			// After the ad's view time in milliseconds, UpdateRunnable runs on the ad owner's
			// handler.
			splashAdHolder2.owner.handler.postDelayed(new UpdateRunnable(splashAdHolder2), splashAdHolder2.info.getViewTime());
		}
	}

	@Override // android.view.SurfaceHolder.Callback
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
	}

	@Override // android.view.SurfaceHolder.Callback
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		this.surfaceReady = true;
		// A recreated surface restarts the one-shot clip from its url, because the old display is
		// gone.
		if (this.oneShot) {
			play(this.currentUrl);
		}
	}

	@Override // android.view.SurfaceHolder.Callback
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		this.surfaceReady = false;
	}

	@Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
	public void onCompletion(IMediaPlayer iMediaPlayer) {
		if (this.oneShot) {
			SplashAdItem splashAdItem = this.splashAdItem;
			if (splashAdItem != null) {
				SplashFinishListener finishListener = ((SplashAdHolder2) splashAdItem).owner.finishListener;
				if (finishListener != null) {
					((SplashFinishHandler) finishListener).onSplashFinished();
				}
			}
			return;
		}
		// Non-splash completions are ignored while no surface exists.
		if (!this.surfaceReady) {
			return;
		}
		int i = this.playMode;
		if (i == 3) {
			playLoop(this.loopUrl);
		} else if (i == 2) {
			List<BannerEntity> list2 = DiscoveryChannels.instance.banners;
			if (list2 == null || list2.size() == 0) {
				return;
			}
			int i4 = this.bannerIndex;
			int size2 = DiscoveryChannels.instance.banners.size();
			// Wraps to the first banner past the end or from a negative index. With three banners,
			// index 2 goes to 0, and -5 also goes to 0.
			int i5 = i4 + 1;
			if (i5 >= size2 || i4 < 0) {
				i5 = 0;
			}
			this.bannerIndex = i5;
			BannerEntity bannerEntity = DiscoveryChannels.instance.banners.get(i5);
			this.banner = bannerEntity;
			int i6 = this.bannerIndex;
			this.playMode = 2;
			this.bannerIndex = i6;
			this.banner = bannerEntity;
			if (bannerEntity != null) {
				String url = bannerEntity.getUrl();
				DiscoveryChannels.currentAlbum = null;
				// Clearing bannerUrl defeats playBanner's same-url skip, so a one-banner list
				// replays the same clip.
				this.bannerUrl = null;
				playBanner(url);
			}
			SplashAdItem splashAdItem2 = this.splashAdItem;
			if (splashAdItem2 == null) {
				return;
			}
			SplashAdHolder2 splashAdHolder22 = (SplashAdHolder2) splashAdItem2;
		} else if (i == 3) {
			playLoop(this.loopUrl);
		} else {
			// Any mode other than 2 or 3 advances through the accumulated albums, wrapping the
			// same way as banners.
			List<AlbumEntity> list = DiscoveryChannels.instance.accumulatedAlbums;
			if (list == null || list.size() == 0) {
				return;
			}
			int i2 = this.albumIndex;
			int size = DiscoveryChannels.instance.accumulatedAlbums.size();
			int i3 = i2 + 1;
			if (i3 >= size || i2 < 0) {
				i3 = 0;
			}
			this.albumIndex = i3;
			AlbumEntity albumEntity = DiscoveryChannels.instance.accumulatedAlbums.get(i3);
			this.album = albumEntity;
			this.albumIndex = this.albumIndex;
			this.album = albumEntity;
			this.playMode = 1;
			if (albumEntity != null) {
				String format = String.format("album://%s", albumEntity.getKey());
				AlbumEntity albumEntity2 = this.album;
				DiscoveryChannels.currentAlbum = albumEntity2;
				new Thread(new PluginCrawlTask(this, format)).start();
			}
			SplashAdItem splashAdItem = this.splashAdItem;
			if (splashAdItem == null) {
				return;
			}
			SplashAdHolder2 splashAdHolder2 = (SplashAdHolder2) splashAdItem;
		}
	}
}
