/*
 * Presents five focusable items in a horizontal scroll view. onCreate sets up the layout and, when
 * DeviceUtils.isHkVersion() is true, hides the fifth item and swaps the title. It then focuses the
 * first item and routes focus changes of all five items to onFocusChange. That handler highlights
 * the item gaining focus, unhighlights the one losing it, and scrolls the container to either end
 * when the first or last item gains focus; each resume sends a page-view report.
 */
package com.letv.leso.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.leso.R;
import com.letv.leso.utils.DeviceUtils;
import com.letv.leso.utils.FocusHighlighter;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.view.SlideHorizontalScrollView;

/**
 * 多屏同播
 * 
 */
public class MultiScreenPlayActivity extends LesoBaseActivity implements View.OnFocusChangeListener{

    private SlideHorizontalScrollView scrollView;//滚动容器
    private LinearLayout item1;
    private LinearLayout item2;
    private LinearLayout item3;
    private LinearLayout item4;
    private LinearLayout item5;
    
    private void initViews() {
        setContentView(R.layout.activity_multi_screen_play);
        
        scrollView = (SlideHorizontalScrollView) findViewById(R.id.scrollView_multi_screen);
        item1 = (LinearLayout) findViewById(R.id.layout_multi_item1);
        item2 = (LinearLayout) findViewById(R.id.layout_multi_item2);
        item3 = (LinearLayout) findViewById(R.id.layout_multi_item3);
        item4 = (LinearLayout) findViewById(R.id.layout_multi_item4);
        item5 = (LinearLayout) findViewById(R.id.layout_multi_item5);
        
        if (DeviceUtils.isHkVersion()) {
            // A GONE view cannot take focus, so in this case the scroll tied to item5 in
            // onFocusChange never fires.
            item5.setVisibility(View.GONE);
            TextView textView = (TextView) findViewById(R.id.multi_play_title);
            textView.setText(R.string.multi_play_title_hk);
        }
        item1.requestFocus();
    }
    
    private void bindFocusListeners() {
        item1.setOnFocusChangeListener(this);
        item2.setOnFocusChangeListener(this);
        item3.setOnFocusChangeListener(this);
        item4.setOnFocusChangeListener(this);
        item5.setOnFocusChangeListener(this);
    }

    /**
     * 上报PV
     */
    private void reportPageView() {
        PvReportModel pv = PvReportBuilder.getInstance().build(false, "6640006_5", null);
        ReportSender.getInstance().send(pv);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindFocusListeners();
    }
    
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            FocusHighlighter.highlight(view);
            if (view == item5) {
                // Focusing the last item scrolls to a fixed horizontal offset taken from
                // dimen_1490dp while keeping the vertical position; items 2 to 4 cause no
                // scrolling, only the two ends move the view.
                scrollView.smoothScrollTo(getResources().getDimensionPixelSize(R.dimen.dimen_1490dp), scrollView.getScrollY());
            } else if (view == item1) {
                scrollView.smoothScrollTo(0, scrollView.getScrollY());
            }
        } else {
            FocusHighlighter.unhighlight(view, 1f);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        reportPageView();
    }
}
