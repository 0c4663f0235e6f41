/*
 * Shows a full-screen dialog with a QR code and a line of text, both taken from a QrInfoProvider.
 * The provider is either passed in or built from a url and an info string. initView appends the
 * logged-in user's id to the url, renders it as a bitmap, and strips markup from the info. Tapping
 * anywhere dismisses the dialog.
 */
package app.core;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;

public class MemberQrcodeDialogFragment extends BaseDialogFragment {

	public static MemberQrcodeDialogFragment current;
	public ImageView qrImageView;
	public TextView qrInfoView;

	public QrInfoProvider qrData;

	/**
	 * A dialog showing url as a QR code with info beside it; extra, when given, gives both instead.
	 */
	public static MemberQrcodeDialogFragment newInstance(final String url, final String info, QrInfoProvider extra) {
		MemberQrcodeDialogFragment fragment = new MemberQrcodeDialogFragment();
		// The anonymous provider just hands back the captured url and info.
		fragment.qrData = extra != null ? extra : new QrInfoProvider() {
			@Override
			public String getQrInfo() {
				return info;
			}

			@Override
			public String getQrUrl() {
				return url;
			}
		};
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_new_member_qrcode;
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initView() {
		qrImageView = (ImageView) findView(R.id.iv_member_task_qr);
		qrInfoView = (TextView) findView(R.id.tv_member_task_action);
		// The click listener sits on the root view, so a tap anywhere closes the dialog.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ViewHelper.trackClick(v);
				dismissDialog();
			}
		});
		ElinkLogger.error("MemberQrcodeDialogFragment","refresh");

		try {
			String url = qrData.getQrUrl();
			if (!TextUtils.isEmpty(url)) {
				// The uid joins an existing query with & or starts one with ?, so a url like a?b=1
				// becomes a?b=1&uid=….
				if (url.contains("?")) {
					url = url + "&uid=" + LoginManager.instance.getUserId();
				} else {
					url = url + "?uid=" + LoginManager.instance.getUserId();
				}
				// The QR side is 440 scaled by screen height.
				Bitmap qrCodeBit = QRUtils.createQrBitmap(url, ScreenScaler.getInstance().scaleHeight(440), 0);
				qrImageView.setImageBitmap(qrCodeBit);
			} else {
				// An empty url clears any earlier image.
				qrImageView.setImageBitmap(null);
			}
			String qrIfo = qrData.getQrInfo();
			// Html.fromHtml turns the info's markup into plain text.
			if (!TextUtils.isEmpty(qrIfo))
				qrInfoView.setText(Html.fromHtml(qrIfo).toString());
			else
				qrInfoView.setText("");
		} catch (Exception e) {
		}
	}

	@Override
	public String getTitle() {
		return "个人中心二维码弹窗";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 1 is DialogFragment.STYLE_NO_TITLE, used with the full-screen theme.
		setStyle(1, R.style.FullScreenDialogFragmentTheme);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
}
