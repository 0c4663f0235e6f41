/*
 * Shows a notice screen built from the state-dialog layout, wires its two buttons and gives OK the
 * first focus. OK calls hideFragment from the base class, while Cancel finishes the host activity
 * if the fragment is still attached. The title, annotation, icon text and image views are looked
 * up and kept in fields.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;

public class CopyrightFragment extends BaseFragment {
	private TextView titleView;
	private TextView annotationView;
	private TextView iconTextView;
	private Button okButton;
	private Button cancelButton;
	private ImageView qrCodeView;

	private void initViews(View view) {
		titleView = (TextView) findView(view, R.id.tv_state_title);
		annotationView = (TextView) findView(view, R.id.tv_state_annotation);
		iconTextView = (TextView) findView(view, R.id.tv_state_icon_text);
		okButton = (Button) findView(view, R.id.btn_state_ok);
		cancelButton = (Button) findView(view, R.id.btn_state_cancel);
		qrCodeView = (ImageView) findView(view, R.id.iv_state_qcode);
		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// Requesting focus from touch gives OK focus even in touch mode, so key navigation starts
		// on the accept button.
		okButton.requestFocusFromTouch();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the layout is inflated without a parent's layout params, and the
		// fragment system attaches the returned view itself.
		View view = inflater.inflate(R.layout.activity_state_dialog, null);
		initViews(view);
		return view;
	}

	/** OK accepts the notice: the fragment is hidden. */
	static class OkClickListener implements View.OnClickListener {
		/**
		 * Being a static nested class, the listener reaches the fragment only through this field,
		 * not through a hidden outer reference.
		 */
		private final CopyrightFragment fragment;

		OkClickListener(CopyrightFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.hideFragment();
		}
	}

	/** Cancel declines the notice: the screen is closed. */
	static class CancelClickListener implements View.OnClickListener {
		private final CopyrightFragment fragment;

		CancelClickListener(CopyrightFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// getActivity returns null once the fragment is detached, so a late click does nothing
			// instead of throwing.
			if (fragment.getActivity() != null) {
				fragment.getActivity().finish();
			}
		}
	}
}
