/*
 * Shows one recommended app as a focusable tile: an icon, a download progress overlay, a name or
 * status line in the same spot, and an installed badge. setData binds an AppItemData, and
 * refreshState reads the installed state and any existing download entry. Clicks then launch,
 * queue, pause, resume or install the app through DownloadManager and ApkInstaller. While the tile
 * is attached, DownloadWatcher receives DownloadManager updates, keeps only those for this tile's
 * package, and swaps the name line for status text. Focus adds a border and shows the full name as
 * a scrolling marquee; an unfocused tile shows the name cut to five characters.
 */
package com.dalsaria.euthenia.ui.style.recommend.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.receiver.ApkInstaller;
import com.dalsaria.euthenia.ui.style.recommend.AppItemData;
import com.dalsaria.euthenia.util.AppUtil;
import com.dalsaria.euthenia.util.DrawableUtil;
import com.dalsaria.euthenia.util.ScreenAdapter;
import com.dalsaria.euthenia.util.log.Logger2;

import java.io.File;

public class AppIconItem extends FrameLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	public ImageView icon;
	public DownloadProgressView progressBar;
	public TextView statusText;
	public TextView nameText;
	public TextView installedBadge;

	/**
	 * Name shown while the tile is unfocused, set by setData: the app name cut to five characters
	 * plus "..." when it is longer.
	 */
	public String displayName;
	/**
	 * Border view that is a child only while the tile has focus; it is created once in initViews.
	 */
	public View focusBorder;

	public AppItemData appInfo;
	/**
	 * Last entry this tile queued from onClick. Status updates arrive through DownloadWatcher, not
	 * through this field.
	 */
	public DownloadEntry downloadEntry;

	/**
	 * One watcher per tile. The same instance is added on attach and removed on detach, so removal
	 * finds it.
	 */
	private final DownloadWatcher downloadWatcher = new DownloadWatcher();

	public AppItemData getAppInfo() {
		return appInfo;
	}

	public TextView getStatusText() {
		return statusText;
	}

	public TextView getNameText() {
		return nameText;
	}

	public DownloadProgressView getProgressBar() {
		return progressBar;
	}

    public AppIconItem(Context context) {
        this(context, null);
    }

    public AppIconItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppIconItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * Filters DownloadManager notifications by package name and ignores entries for other
     * packages. For this tile's package it updates the progress overlay and the status line.
     */
    public class DownloadWatcher extends DataWatcher {
		@Override
		public void notifyUpdate(DownloadEntry entry) {
			// 检测此通知是否属于当前项的下载
			if (entry == null) {
				return;
			}

            String packName = entry.packName;
            if (!packName.equals(getAppInfo().getPackageName())) {
                // 不是本项的下载
				return;
			}

            Logger2.debug("EXIT_APP", "下载进度" + (int) entry.progress);

			DownloadStatus status = entry.status;

			switch (status) {
			case downloading:
				// downloading makes the overlay visible and feeds it the progress. paused only
				// switches the overlay's look and leaves its visibility as it was.
				getProgressBar().setVisibility(View.VISIBLE);
				getProgressBar().showDownloading();
				getProgressBar().setDownloadProgress((float) entry.progress);
				applyStatus(status);
				break;
			case paused:
				getProgressBar().showPaused();
				applyStatus(status);

			case pauseding:
				applyStatus(status);
				break;
			// applyStatus has no text for completed and leaves the status line empty. The next
			// line hides that line and brings the name back.
			case completed:
				applyStatus(entry.status);
				getStatusText().setVisibility(View.GONE);
				getNameText().setVisibility(View.VISIBLE);
				getProgressBar().showCompleted();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Adds the children in the order icon, progress overlay, status text, name text, badge. Later
	 * children draw on top, so the overlay covers the icon and the badge sits above both. The
	 * status and name views share the same box, and callers switch which one is visible.
	 */
	private void initViews() {
		setFocusable(true);

		setOnClickListener(this);

		// 图标
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleWidth(119),
				ScreenAdapter.getInstance().scaleHeight(119));
		iconParams.setMargins(ScreenAdapter.getInstance().scaleWidth(36), ScreenAdapter.getInstance().scaleHeight(21),
				ScreenAdapter.getInstance().scaleWidth(36), ScreenAdapter.getInstance().scaleHeight(59));

		icon = new ImageView(getContext());
		icon.setLayoutParams(iconParams);
		addView(icon);

		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleWidth(120),
				ScreenAdapter.getInstance().scaleHeight(120));
		// The overlay box is one unit larger on each side than the icon box (left margin 35
		// against 36, size 120 against 119), so it fully covers the icon.
		progressBarParams.setMargins(ScreenAdapter.getInstance().scaleWidth(35), ScreenAdapter
				.getInstance().scaleHeight(20), ScreenAdapter.getInstance().scaleWidth(35), ScreenAdapter.getInstance().scaleHeight(60));
		progressBar = new DownloadProgressView(getContext());
		progressBar.setLayoutParams(progressBarParams);
		addView(progressBar);

		FrameLayout.LayoutParams statusTextParams = new FrameLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleWidth(150), ViewGroup.LayoutParams.WRAP_CONTENT);
		statusTextParams.setMargins(ScreenAdapter.getInstance().scaleWidth(20), ScreenAdapter.getInstance()
				.scaleHeight(154), ScreenAdapter.getInstance().scaleWidth(20), 0);

		statusText = new TextView(getContext());
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(ScreenAdapter.getInstance().scaleTextSize(30));
		statusText.setMaxLines(1);
		// The status line stays on one line, at most five ems wide, and is cut with an ellipsis at
		// the end.
		statusText.setMaxEms(5);
		statusText.setEllipsize(TextUtils.TruncateAt.END);
		statusText.setTextColor(Color.WHITE);
		statusText.setLayoutParams(statusTextParams);
		addView(statusText);

		// 名称
		FrameLayout.LayoutParams nameTextParams = new FrameLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleWidth(150), ViewGroup.LayoutParams.WRAP_CONTENT);
		nameTextParams.setMargins(ScreenAdapter.getInstance().scaleWidth(20), ScreenAdapter.getInstance().scaleHeight(154),
				ScreenAdapter.getInstance().scaleWidth(20), 0);

		nameText = new TextView(getContext());
		nameText.setTextSize(ScreenAdapter.getInstance().scaleTextSize(30));
		nameText.setSingleLine(true);
		// A MARQUEE ellipsis scrolls only while the view is selected, which onFocusChange sets. -1
		// repeats the scroll without limit.
		nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameText.setMarqueeRepeatLimit(-1);
		nameText.setGravity(Gravity.CENTER);
		nameText.setLayoutParams(nameTextParams);
		nameText.setTextColor(Color.WHITE);
		addView(nameText);

		// 已安装
		FrameLayout.LayoutParams installedTextParams = new FrameLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleWidth(80), ScreenAdapter.getInstance().scaleHeight(34));
		// A left margin of 110 plus a width of 80 gives 190, the tile width, so the badge sits
		// flush with the tile's top-right corner.
		installedTextParams.setMargins(ScreenAdapter.getInstance().scaleWidth(110), ScreenAdapter
				.getInstance().scaleHeight(0), ScreenAdapter.getInstance().scaleWidth(0), ScreenAdapter.getInstance().scaleHeight(166));
		installedBadge = new TextView(getContext());
		installedBadge.setTextSize(ScreenAdapter.getInstance().scaleTextSize(22));
		installedBadge.setText("已安装");
		installedBadge.setTextColor(Color.WHITE);
		installedBadge.setGravity(Gravity.CENTER);
		installedBadge.setBackgroundDrawable(DrawableUtil.createCornerDrawable(Color
				.parseColor("#FF4EA5AD"), 0, 6, 0, 6));
		installedBadge.setLayoutParams(installedTextParams);
		addView(installedBadge);

		// 项本身
		setLayoutParams(new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(190),
				ScreenAdapter.getInstance().scaleHeight(200)));
		setBackgroundDrawable(DrawableUtil.createRoundedDrawable(Color.parseColor("#33FFFFFF"),
				6.0F));

		// 安装apk的监听
		DownloadManager.getInstance(getContext()).addObserver(
                ApkInstaller.getInstance());

		// 默认进度条为隐藏
		progressBar.setVisibility(View.GONE);
		// The border matches the tile's 190x200 size. It is added last when focus arrives, so it
		// draws over every other child.
		setOnFocusChangeListener(this);
		focusBorder = new View(getContext());
		focusBorder
				.setLayoutParams(new FrameLayout.LayoutParams(
ScreenAdapter.getInstance().scaleWidth(190),
ScreenAdapter.getInstance().scaleHeight(200)));
		focusBorder.setBackgroundDrawable(DrawableUtil.createStrokeDrawable(getContext(),
Color.WHITE, 4, Color.WHITE, 4,
				Color.TRANSPARENT, 6.0F));
	}

	/**
	 * Picks the action from the current state. An installed app is launched. Otherwise the
	 * download entry for the app's URL decides: paused or idle resumes, downloading or pauseding
	 * pauses, and completed installs the file. If the completed file is gone, the entry is deleted
	 * and a fresh one is queued. With no entry, a new download is queued and the tile shows the
	 * waiting text. Does nothing before setData.
	 */
	public void onClick(View view) {

		if (appInfo == null) {
			return;
		}

		if (AppUtil.isInstalled(
DalsariaAdManager.getInstance().getApplicationContext(), appInfo.getPackageName())) {
			// 打开app
			Intent intent = DalsariaAdManager.getInstance().getApplicationContext().getPackageManager()
					.getLaunchIntentForPackage(appInfo.getPackageName());
			// getLaunchIntentForPackage returns null for a package without a launcher activity; in
			// that case the click does nothing.
			if (intent != null) {
				getContext().startActivity(intent);
			}
		} else {
			DownloadEntry entry = DownloadManager.getInstance(getContext())
					.queryDownloadEntry(appInfo.getDownloadUrl());
			if (entry != null) {
				DownloadStatus status = entry.status;

				switch (status) {
				case paused:

				case idle:
					progressBar.setVisibility(View.VISIBLE);
					DownloadManager.getInstance(getContext()).resume(entry);
					break;
				case downloading:

				case pauseding:
					DownloadManager.getInstance(getContext()).pause(entry);
					break;
				case completed:
					String path = entry.filePath;
					// An empty path does nothing. A missing file means the entry no longer matches
					// disk, so it is deleted and a new entry built from appInfo is added.
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file.exists()) {
							ApkInstaller.getInstance().install(path, entry.packName);
						} else {
							DownloadManager.getInstance(getContext())
									.deleteDownloadEntry(true, entry.url, entry.id);
							DownloadManager.getInstance(getContext()).add(
									buildDownloadEntry());
						}
					}
					break;
				default:
					break;
				}

			} else {
				// The new entry is kept in downloadEntry. The overlay and status line switch on at
				// once, before any watcher update arrives.
				downloadEntry = buildDownloadEntry();
				DownloadManager.getInstance(getContext()).add(downloadEntry);
				progressBar.setVisibility(View.VISIBLE);
				statusText.setText("等待下载");
				statusText.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Copies appInfo into a DownloadEntry. The version code string must parse as an int, otherwise
	 * parseInt throws NumberFormatException. Returns null when no data is bound.
	 */
	public DownloadEntry buildDownloadEntry() {

		if (appInfo != null) {
			return new DownloadEntry(appInfo.getDownloadUrl(),
					appInfo.getDownloadId(), appInfo.getAppName(), appInfo.getIconUrl(),
					appInfo.getPackageName(),
					Integer.parseInt(appInfo.getVersionCode()), appInfo.getFileMd5(),
					appInfo.getAppId(), appInfo.getExtra());
		} else {
			return null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 监听下载状态
		DownloadManager.getInstance(getContext()).addObserver(downloadWatcher);
	}

	/**
	 * Removing before super mirrors adding after super, so the watcher is registered only between
	 * attach and detach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		DownloadManager.getInstance(getContext()).removeObserver(downloadWatcher);
		super.onDetachedFromWindow();
	}

	/**
	 * Adds the border only when it has no parent, because adding a view that already has a parent
	 * throws IllegalStateException; removal checks the parent the same way. The name switches to
	 * the full app name with marquee on focus and back to displayName on blur, so setData must
	 * have run first.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			if (focusBorder.getParent() == null) {
				addView(focusBorder);
			}
		} else {
			if (focusBorder.getParent() != null) {
				removeView(focusBorder);
			}
		}
		nameText.setText(hasFocus ? appInfo.getAppName() : displayName);
		nameText.setSelected(hasFocus);
	}

	// 数据
	public void setData(AppItemData app) {
		// Resets the tile to its idle look before binding, because RecommendAdView rebinds the
		// same tiles when recommends is reordered.
		progressBar.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		nameText.setVisibility(View.VISIBLE);

		appInfo = app;

		// A seven-character name keeps its first five characters plus "..."; a name of five
		// characters or fewer is shown whole.
		if (appInfo.getAppName().length() > 5) {
			displayName = appInfo.getAppName().substring(0, 5) + "...";
		} else {
			displayName = appInfo.getAppName();
		}
		nameText.setText(displayName);

		Bitmap bmp = appInfo.getIcon();
		// Without a bitmap, the icon is not replaced and whatever the tile showed before stays.
		if (bmp != null) {
            icon.setImageBitmap(bmp);
        }

		refreshState();
	}

	/**
	 * An installed app only shows the badge and returns; the overlay stays hidden, as setData left
	 * it. Otherwise a paused entry shows the overlay in its paused look, and any other status, or
	 * no entry at all, keeps it hidden.
	 */
	private void refreshState() {
		if (AppUtil.isInstalled(getContext(), appInfo.getPackageName())) {
			installedBadge.setVisibility(View.VISIBLE);
			return;
		} else {
			installedBadge.setVisibility(View.GONE);
        }

		DownloadEntry entry = DownloadManager.getInstance(getContext()).queryDownloadEntry(appInfo.getDownloadUrl());

		if (entry == null) {
            return;
        }
		DownloadStatus status = entry.status;
		Logger2.debug("EXIT_APP", entry.name + "当前下载状态" + entry.status);

		if (status == DownloadStatus.paused) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.showPaused();
		} else {
			progressBar.setVisibility(View.GONE);
        }

	}

	/**
	 * Swaps the name line for the status line and picks its text. idle shows the app name, and
	 * statuses without a case, such as completed, leave the text empty.
	 */
	private void applyStatus(DownloadStatus status) {
		Logger2.debug("EXIT_APP", "修改状态文字" + status.name());
		nameText.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);

		// 状态文字
		String statusString = "";
		switch (status) {
		case idle:
			statusString = appInfo.getAppName();
			break;
		case waiting:
			statusString = "等待下载";
			break;
		case downloading:
			statusString = "下载中";
			break;
		case pauseding:
		case paused:
			statusString = "暂停下载";
			break;
		}
		statusText.setText(statusString);
	}

}
