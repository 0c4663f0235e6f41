/*
 * Channel banner that inflates its own layout and shows a channel number, a channel name and a
 * program line. setChannelInfo narrows the number's glyphs as the number gets longer. setPlayBill
 * builds the program line from one or two program entries and colors the second. bindViews must
 * run after inflation, since it looks up the inflated children and sizes the number's gradient
 * from its text size.
 */
package com.belviza.tvlive2.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.ProgramContent;

public class PlayBillView extends ScaleLinearLayout {

    private final Context context;
    private TextView channelNameView;
    private ArialBlackTextView channelNumView;
    private TextView playBillView;

    public PlayBillView(Context context){
        this(context, null);
    }

    public PlayBillView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public PlayBillView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_channel_playbill, this, true);
        bindViews();
    }

    @SuppressWarnings("unchecked")
    private void bindViews(){
        channelNameView = findView(R.id.tv_playbill_channel_name);
        bringChildToFront(channelNameView);
        channelNumView = findView(R.id.tv_playbill_channel_num);
        // Vertical gradient from opaque to nearly transparent over one text-size height. CLAMP
        // holds the end colors past that height, so glyph parts below it keep the faint color.
        LinearGradient shader = new LinearGradient(0.0f, 0.0f, 0.0f, channelNumView.getTextSize(),
                new int[]{0xFFCFE1FF, 0x20CFE1FF}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        channelNumView.getPaint().setShader(shader);
        playBillView = findView(R.id.tv_playbill);
    }

    /**
     * Returns the child with this id as the type the caller assigns it to, or null when no child
     * has that id.
     */
    public final <E extends View> E findView(int id) {
        try {
            return (E) findViewById(id);
        }
        catch (ClassCastException ex) {
            Logger.d("TAG", "Could not cast View to concrete class", ex);
            throw ex;
        }
    }

    public void setChannelInfo(String name, int channel){
        // Channel 7 keeps scale 1.0, 123 is squeezed to 0.6 and 1234 to 0.4. A minus sign counts
        // as a character, so -12 also gets 0.6.
        channelNumView.setText(""+channel);
        int size = channelNumView.getText().toString().length();
        if (3 == size){
            channelNumView.setTextScaleX(0.6f);
        }else if (size > 3){
            channelNumView.setTextScaleX(0.4f);
        }else{
            channelNumView.setTextScaleX(1.0f);
        }
        channelNameView.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    /**
     * A null array hides the line. An array of any other length than 1 or 2, including an empty
     * one, leaves the text and visibility unchanged.
     */
    public void setPlayBill(ProgramContent [] content){
        SpannableStringBuilder ssb = null;
        if (content == null){
            playBillView.setVisibility(View.INVISIBLE);
        }else{
            if (content.length == 1){
                String str = context.getString(R.string.program_notice_playing);
                String detail = content[0].getTitle(context);
                str += TextUtils.isEmpty(detail) ? "" : detail;
                ssb = new SpannableStringBuilder(str);
            }else if (content.length == 2){
                String str = String.format(context.getString(R.string.program_notice),
                        content[0].getTitle(context), content[1].getTitle(context));
                ssb = new SpannableStringBuilder(str);
                // The span starts one character past the first title, counted from the first
                // colon. With the colon at index 2 and a four-character first title, it starts at
                // 7 and runs to the end, so only the second part takes the next-program color.
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.channel_playbill_next)),
                        str.indexOf(":") + content[0].getTitle(context).length() + 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (ssb != null){
                playBillView.setText(ssb);
                playBillView.setVisibility(View.VISIBLE);
            }
        }
    }
}
