/*
 * Shows an appointment prompt in one of two modes chosen by public fields that must be set before
 * show(). Type 1 asks whether a new program's appointment should replace one at a clashing time,
 * and type 2 offers to watch an appointed program. onCreate fills two coloured text lines and
 * stores the mode as the positive button's tag. onClick reads that tag to either hand both
 * programs to AppointmentService or open playback of the program's channel. The negative button
 * only dismisses.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import com.belviza.tvlive2.R;

public class AppointmentDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Picks the window type by API level before the dialog is ever shown: toast type from KitKat
	 * (API 19) on, system-alert type below it.
	 */
	public AppointmentDialog(Context context) {
		super(context, R.style.DialogTranslucentNoTitle);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		} else {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}
	
	public TextView firstLineView;
	public TextView secondLineView;
	public Button positiveButton;
	public Button negativeButton;
	
	/**
	 * Read by onCreate, so dialogType, program, replacedProgram and both channel names must be
	 * assigned before show(); any dialogType other than 1 or 2 leaves the layout's own text and no
	 * tag.
	 */
	public Context context;
	public String channelName;
	public ProgramContent program;
	public ProgramContent replacedProgram;
	public String replaceChannelName;
	public int dialogType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		setContentView(R.layout.dialog_appointment);
		firstLineView = (TextView)findViewById(R.id.tv_information_first_line);
		secondLineView = (TextView)findViewById(R.id.tv_information_second_line);
		positiveButton = (Button)findViewById(R.id.btn_appoint_positive);
		negativeButton = (Button)findViewById(R.id.btn_appoint_negative);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		// When the needed programs are null, the dialog dismisses itself at once rather than
		// showing blank lines.
		if (dialogType == 1) {
			if (program != null && replacedProgram != null) {
				String text = String.format(
						context.getString(R.string.appoint_replace_info_first_line_tips), 
						replacedProgram.getPlaytime(), 
						replaceChannelName, 
						replacedProgram.getTitle(context));
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				// The colour runs from index 12 to the end of the formatted first line, so that
				// line must be at least 12 characters long or setSpan throws.
				int offset = 12;
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.appoint_attention_text));
				ssb.setSpan(span, offset, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				String text2 = String.format(
						context.getString(R.string.appoint_replace_info_second_line_tips), 
						channelName,
						program.getTitle(context));
				SpannableStringBuilder ssb2 = new SpannableStringBuilder(text2);
				offset = 6;
				ssb2.setSpan(span, offset, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				firstLineView.setText(ssb);
				secondLineView.setText(ssb2);
				positiveButton.setText(R.string.replace_appoint_positive);
				negativeButton.setText(R.string.replace_appoint_negative);
				// Tag 1 makes onClick send a replacement request to the service.
				positiveButton.setTag(1);
			}
			else {
				dismiss();
			}
		}
		else if (dialogType == 2){
			if (program != null) {
				String text = String.format(
						context.getString(R.string.appoint_info_first_line_tips), 
						channelName,
						program.getTitle(context));
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				// Here the colour starts at index 4, with the same length rule as above.
				int offset = 4;
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.appoint_attention_text)),
						offset, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				firstLineView.setText(ssb);
				secondLineView.setText(R.string.appoint_info_second_line_tips);
				positiveButton.setText(R.string.appoint_watch_positive);
				negativeButton.setText(R.string.appoint_watch_negative);
				// Tag 2 makes onClick open the program's channel for playback.
				positiveButton.setTag(2);
			}
			else {
				dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_appoint_positive: 
				Object tag = positiveButton.getTag();
				// Without a tag (an unknown dialogType) the positive button behaves like the
				// negative one.
				if (tag == null) {
					this.dismiss();
				}
				else if (1 == (Integer)tag) {
					this.dismiss();
					startAppointment(program, replacedProgram, context);
				}
				else {
					Intent intent = StringUtils.createIntent("com.ralredor.tvlive2.player.PlayChannelId");
					// Limits the implicit intent to this app's own package so no other app can
					// receive it.
					intent.setPackage(this.getContext().getPackageName());
					intent.putExtra("channel_id", program.getChannelId());
					intent.putExtra("operate_from", "预约");
					// Required because the dialog's context may not be an Activity, and starting
					// an activity from one needs a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.getContext().startActivity(intent);
					this.dismiss();
				}
				break;
			case R.id.btn_appoint_negative:
				dismiss();
				break;
		}
	}
	
	/**
	 * Packs both programs as extras under the replace action; the service decides what the
	 * replacement does.
	 */
	private static void startAppointment(ProgramContent program, ProgramContent replacedProgram, Context context)
	{
		Intent intent = new Intent(context, AppointmentService.class);
		intent.putExtra("param_program", program);
		intent.putExtra("param_replaced_program", replacedProgram);
		intent.setAction("action_replace_appoint");
		context.startService(intent);
	}
}
