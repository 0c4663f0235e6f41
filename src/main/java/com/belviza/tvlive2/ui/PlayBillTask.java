package com.belviza.tvlive2.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.Program;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.program.ProgramManager;

/**
 * Looks up the channel's playing and next programme in the loaded programmes and shows them on
 * the playbill line; with none, the line is hidden.
 */
class PlayBillTask extends AsyncTask<Void, Void, ProgramContent[]> {

	private final PlayBillView view;
	private final Channel channel;

	PlayBillTask(PlayBillView view, Channel channel) {
		this.view = view;
		this.channel = channel;
	}

	@Override
	protected ProgramContent[] doInBackground(Void... params) {
		Program program = ProgramManager.getInstance().getProgram(channel.id);
		return program == null ? null : program.getRecentProgramContent();
	}

	@Override
	protected void onPostExecute(ProgramContent[] contents) {
		if (view.playbillView == null) {
			return;
		}
		if (contents == null || contents.length == 0) {
			view.playbillView.setVisibility(View.INVISIBLE);
			return;
		}
		String now = contents[0].getTitle(view.context);
		String text;
		if (contents.length > 1) {
			text = view.context.getString(R.string.program_notice, now, contents[1].getTitle(view.context));
		} else {
			text = view.context.getString(R.string.program_notice_playing) + (TextUtils.isEmpty(now) ? "" : now);
		}
		view.playbillView.setText(text);
		view.playbillView.setVisibility(View.VISIBLE);
	}
}
