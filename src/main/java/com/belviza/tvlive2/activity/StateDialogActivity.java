/*
 * Shows a dialog-style screen from a StateResponse passed as the Intent extra "STATE_RESPONSE".
 * onCreate sets the layout and a default result of 200 and reads the extra, then initViews finds
 * the views and bindData fills them. Non-empty strings replace the layout's texts, and towIcon is
 * encoded into a QR bitmap that onDestroy recycles. A back press finishes with result 201.
 */
package com.belviza.tvlive2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.launcher.util.QrCodeEncoder;
import com.belviza.launcher.state.StateResponse;
import com.belviza.tvlive2.R;
import com.google.zxing.WriterException;

public class StateDialogActivity extends BaseActivity {

	private StateResponse state;

	private TextView titleView;

	private TextView annotationView;

	private TextView towIconTextView;

	private Button okButton;

	private Button cancelButton;

	private ImageView qrImageView;

	private Bitmap qrBitmap;

	@Override
	protected void initViews() {
		titleView = (TextView) findView(R.id.tv_state_title);
		annotationView = (TextView) findView(R.id.tv_state_annotation);
		towIconTextView = (TextView) findView(R.id.tv_state_icon_text);

		okButton = (Button) findView(R.id.btn_state_ok);
		cancelButton = (Button) findView(R.id.btn_state_cancel);
		qrImageView = (ImageView) findView(R.id.iv_state_qcode);
	}

	@Override
	protected void bindData() {
		// A null Intent or an absent extra leaves state null, so the screen closes at once instead
		// of showing the layout's placeholder texts.
		if (state == null) {
			finish();
			return;
		}

		String title = state.getTitle();
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		String annotation = state.getAnnotation();
		if (!TextUtils.isEmpty(annotation)) {
			annotationView.setText(annotation);
		}

		String towIconText = state.getTowIconText();
		if (!TextUtils.isEmpty(towIconText)) {
			towIconTextView.setText(towIconText);
		}

		String btnokText = state.getBtnokText();
		if (!TextUtils.isEmpty(btnokText)) {
			okButton.setText(btnokText);
		}

		String btncancelText = state.getBtncancelText();
		if (!TextUtils.isEmpty(btncancelText)) {
			cancelButton.setText(btncancelText);
		}

		// The p_357 dimension, in pixels, is passed to the encoder as the size; an encoding
		// failure is only logged and leaves the image view empty.
		int size = getResources().getDimensionPixelSize(R.dimen.p_357);
		String towIcon = state.getTowIcon();
		if (!TextUtils.isEmpty(towIcon)) {
			try {
				qrBitmap = QrCodeEncoder.createQrBitmap(towIcon, size);
				qrImageView.setImageBitmap(qrBitmap);
			} catch (WriterException e) {
				Logger.d("StateDialogActivity", "", e);
			}
		}
		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton.requestFocusFromTouch();
	}

	@Override
	public void onBackPressed() {
		setResult(201);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_dialog);
		// Set before anything else so that any finish without a later setResult, including the
		// early finish in bindData, reports 200.
		setResult(200);
		Intent intent = getIntent();
		if (intent != null) {
			state = (StateResponse) intent.getSerializableExtra("STATE_RESPONSE");
		}
		initViews();
		bindData();
	}

	@Override
	protected void onDestroy() {
		// Frees the bitmap's pixel memory; the field is cleared so nothing later touches a
		// recycled bitmap.
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		super.onDestroy();
	}
}
