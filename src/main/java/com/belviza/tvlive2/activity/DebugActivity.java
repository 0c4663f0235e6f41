/*
 * Activity that on creation calls a new DebugTool's prepare and then run with the application
 * context and null, printing any exception; it sets no content view.
 */
package com.belviza.tvlive2.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belviza.tvlive2.DebugTool;

public class DebugActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugTool debugTool=new DebugTool();
		try{
			debugTool.prepare(getApplicationContext(), null);
			debugTool.run(getApplicationContext(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
