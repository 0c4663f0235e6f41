package com.ralredor.newlive.push;

import com.ralredor.tvcore.ui.BaseActivity;

/**
 * Base of the newer version's screens that show pushed messages: the app's screen base (support
 * fragments, typed view lookup, the activity stack).
 */
public class BasePushActivity extends BaseActivity {
}
