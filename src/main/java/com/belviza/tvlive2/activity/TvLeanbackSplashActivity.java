/*
 * Launch trampoline that starts SplashActivity and finishes itself in onCreate, leaving no screen
 * of its own on the back stack; its view and data hooks do nothing.
 */
package com.belviza.tvlive2.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belviza.tvlive2.activity.BaseActivity;

public class TvLeanbackSplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void bindData() {

	}
}
