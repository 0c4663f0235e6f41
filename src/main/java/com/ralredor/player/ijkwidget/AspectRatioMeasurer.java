package com.ralredor.player.ijkwidget;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 视频宽高比矫正
 */
public final class AspectRatioMeasurer {

	private WeakReference<View> viewRef;
	/**
	 * Mode 3 passes the specs through, and so does mode 6 when the video is not wider than the
	 * view. Mode 4 forces 16:9, mode 5 forces 4:3, and mode 1 fills and crops. All other values
	 * keep the ratio.
	 */
	private int aspectMode = 0;
	private int videoRotation;
	private int videoWidth;
	private int videoHeight;
	private int sarNum;// sar:sampele aspect ratio 视频画面宽高比
	private int sarDen;
	private int measuredWidth;
	private int measuredHeight;

	public AspectRatioMeasurer(View view) {
		viewRef = new WeakReference<>(view);
	}

	public void setVideoSize(int width, int height) {

		videoWidth = width;// 视频的原始宽度
		videoHeight = height;// 视频的原始高度
	}

	public void setSampleAspectRatio(int num, int den) {
		sarNum = num;
		sarDen = den;

	}

	public void setVideoRotation(int degree) {
		videoRotation = degree;
	}

	public void measure(int wSpec, int hSpec) {

		// 根据旋转角度交换宽高的测量规格
		if (videoRotation == 90 || videoRotation == 270) {
			int tempSpec = wSpec;
			wSpec = hSpec;
			hSpec = tempSpec;
		}

		int width = View.getDefaultSize(videoWidth, wSpec);
		int height = View.getDefaultSize(videoHeight, hSpec);

		if (aspectMode == 3 || (aspectMode == 6 && (long) videoWidth * View.MeasureSpec.getSize(hSpec) <= (long) videoHeight * View.MeasureSpec.getSize(wSpec))) {
			// 模式3，或模式6且视频不比view宽时，直接使用给定的测量规格
			height = hSpec;
			width = wSpec;

		} else if (videoWidth > 0 && videoHeight > 0) {// 有尺寸时进行处理
			int widthSpecMode = View.MeasureSpec.getMode(wSpec);// 宽度模式
			int widthSpecSize = View.MeasureSpec.getSize(wSpec);// 宽度尺寸
			int heightSpecMode = View.MeasureSpec.getMode(hSpec);// 高度模式
			int heightSpecSize = View.MeasureSpec.getSize(hSpec);// 高度尺寸

			if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
				// For example, an AT_MOST 1920x1080 spec gives 1.78.
				float specAspectRatio = (float) widthSpecSize / heightSpecSize;// 根据view尺寸得到的宽高比
				float displayAspectRatio;// 视频实际的宽高比

				// 1、确定视频实际的宽高比
				switch (aspectMode) {
				case 4:// aspect-ratio 16:9
					displayAspectRatio = 16.0f / 9.0f;
					if (videoRotation == 90 || videoRotation == 270)
						displayAspectRatio = 1.0f / displayAspectRatio;
					break;
				case 5:// aspect-ratio 4:3
					displayAspectRatio = 4.0f / 3.0f;
					if (videoRotation == 90 || videoRotation == 270)
						displayAspectRatio = 1.0f / displayAspectRatio;
					break;

				default:// 按视频尺寸和sar计算
					displayAspectRatio = (float) videoWidth / (float) videoHeight;
					if (sarNum > 0 && sarDen > 0)
						displayAspectRatio = displayAspectRatio * sarNum / sarDen;
					break;
				}

				// Both width and height here come from getDefaultSize, which returns the spec size
				// under AT_MOST.
				boolean shouldBeWider = displayAspectRatio > specAspectRatio;// 视频宽高比大于view宽高比

				// 2、根据模式确定显示的宽和高
				switch (aspectMode) {
				// For example, a 1280x720 view (1.78) with a 2.0 video gives width 720 * 2 = 1440,
				// larger than the view. The excess is cropped.
				case 1:// 填满view，超出部分裁剪
					if (shouldBeWider) {
						width = (int) (height * displayAspectRatio);
					} else {
						height = (int) (width / displayAspectRatio);

					}
					break;
				// The order of switch labels does not matter here. This branch is reached only by
				// modes other than 0, 1, 4, 5 and 6.
				default:// 不超过视频原始尺寸
					if (shouldBeWider) {
						width = Math.min(videoWidth, width);

						height = (int) (width / displayAspectRatio);

					} else {
						height = Math.min(videoHeight, height);

						width = (int) (height * displayAspectRatio);

					}
					break;

				case 0:
				case 4: // aspect-ratio=16:9
				case 5: // aspect-ratio 4:3
				case 6:
					// 在view内保持宽高比
					if (shouldBeWider) {// 对齐view的宽度，按宽高比计算高度
						// For example, a 1280x720 view with a 2.0 video gives height 640.
						height = (int) (width / displayAspectRatio);

					} else {// 对齐view的高度，按宽高比计算宽度
						width = (int) (height * displayAspectRatio);
					}
					break;
				}
			} else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
				// the size is fixed
				width = widthSpecSize;
				height = heightSpecSize;

				// adjust size based on aspect ratio
				if (videoWidth * height < width * videoHeight) {// 视频比view窄，按高度缩小宽度
					width = videoWidth * height / videoHeight;
				} else if (videoWidth * height > width * videoHeight) {// 视频比view宽，按宽度缩小高度
					height = videoHeight * width / videoWidth;
				}
			} else if (widthSpecMode == View.MeasureSpec.EXACTLY) {// 宽度固定，根据宽度尺寸去迁就高度尺寸
				// only the width is fixed, adjust the height to match aspect
				// ratio if possible
				width = widthSpecSize;
				// For example, width 1280 with a 640x480 video gives height 960.
				height = width * videoHeight / videoWidth;// 保持视频的宽高比
				if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {// 超过高度上限
					// couldn't match aspect ratio within the constraints
					height = heightSpecSize;
				}
			} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {// 高度固定，按宽高比调整宽度
				// only the height is fixed, adjust the width to match aspect
				// ratio if possible
				height = heightSpecSize;
				width = height * videoWidth / videoHeight;
				if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
					// couldn't match aspect ratio within the constraints
					width = widthSpecSize;
				}
			} else {
				// neither the width nor the height are fixed, try to use actual
				// video size
				width = videoWidth;// 使用视频原始尺寸
				height = videoHeight;
				// Height is clamped first and width second. Each clamp rescales the other side, so
				// the ratio holds after both.
				if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
					// too tall, decrease both width and height
					height = heightSpecSize;
					width = height * videoWidth / videoHeight;
				}
				if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
					// too wide, decrease both width and height
					width = widthSpecSize;
					height = width * videoHeight / videoWidth;
				}
			}
		}
		// These values stay as they are until the next measure().
		measuredWidth = width;
		measuredHeight = height;
	}

	public int getMeasuredWidth() {
		return measuredWidth;
	}

	public int getMeasuredHeight() {
		return measuredHeight;
	}

	public void setAspectRatio(int aspectRatio) {
		aspectMode = aspectRatio;
	}

}
