/*
 * Shows an event dialog with a scaled background chosen by dialogType, an optional avatar, HTML
 * content in the title view, a function-button label and an eight-second countdown. The caller
 * must set dialogType, bgWidth, bgHeight, contentTopMargin, headUrl and contentHtml before
 * onCreateView runs, because that method reads them once to build the view. onResume moves focus
 * to the confirm layout, and the back key closes the dialog through dismissDialog.
 */
package app.core;


import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.R;

public class EventDialogFragment extends BaseDialogFragment
{
    public View rootView;//容器的根布局
    public LinearLayout contentLayout;//内容容器
    public TextView titleView, countDownView,functionButton;//标题，倒计时计数，功能按钮
    public ImageView eventBgView,headView;//背景ImageView,头像View
    /**
     * dialogType is a drawable resource id; width, height and margin are design units that
     * ScreenAdapter converts to pixels when the view is built.
     */
    public int dialogType, bgWidth, bgHeight,contentTopMargin;//背景类型，背景宽，背景高，内容上边距
    public String headUrl,contentHtml;//头像路径，内容HTML
    public LinearLayout okLayout;//确定布局

    public interface EventDialogListener
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.dialog_event, null);
        eventBgView = rootView.findViewById(R.id.iv_event_bg);
        headView = rootView.findViewById(R.id.iv_head);
        okLayout = rootView.findViewById(R.id.linear_ok);
        countDownView = rootView.findViewById(R.id.tv_count_down);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setLineSpacing(ScreenAdapter.requireInstance().scaleHeight(15), 1.0f);
        contentLayout = rootView.findViewById(R.id.linear_content);
        functionButton =  rootView.findViewById(R.id.tv_btn_function);

        if (titleView != null)
        {

            // dialogType also picks the label: either logout background gets the login label, and
            // every other type gets the close label.
            if (dialogType == R.drawable.bg_logout_ad || dialogType == R.drawable.bg_logout_no_ad)
            {
                functionButton.setText("键登录(");
            } else
            {
                functionButton.setText("键关闭(");
            }

            FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // Falls back to wrap-content params when the content layout has none, so the top
            // margin can still be applied.
            if (frameLayoutParam == null)
            {
                frameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            frameLayoutParam.topMargin = ScreenAdapter.requireInstance().scaleHeight(contentTopMargin);
            contentLayout.setLayoutParams(frameLayoutParam);
            ViewGroup.LayoutParams params = eventBgView.getLayoutParams();
            // The fallback is created already sized, and the next two lines set width and height
            // on both paths, so the view always ends with the scaled size.
            if (params == null)
                params = new ViewGroup.LayoutParams(ScreenAdapter.requireInstance().scaleWidth(bgWidth), ScreenAdapter.requireInstance().scaleHeight(bgHeight));
            params.height = ScreenAdapter.requireInstance().scaleHeight(bgHeight);
            params.width  =  ScreenAdapter.requireInstance().scaleWidth(bgWidth);
            eventBgView.setLayoutParams(params);
            // A null or empty headUrl hides the avatar with GONE, so it takes no space.
            if (TextUtils.isEmpty(headUrl))
            {
                headView.setVisibility(View.GONE);
            } else
            {
                headView.setVisibility(View.VISIBLE);
                UserDefinedUtils.loadImageInto(Glide.with(this), null, headUrl, headView, null);
            }
            UserDefinedUtils.loadResourceInto(Glide.with(this), dialogType, eventBgView, null, null);

            if (countDownView != null)
            {
                //8秒倒计时，每秒更新一次
                countDownView.setText("8");
                new SecondsCountDownTimer(this, 8 * 1000, 1000L).start();
            }
            titleView.setText(Html.fromHtml(contentHtml));


        }

        okLayout.setOnClickListener(new MenuClickListener3(this));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only the down event is handled, so one back press dismisses once and its up
                // event falls through.
                if(event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dismissDialog();
                    return true;
                }
                // Other keys return false, which leaves them to the dialog's default handling.
                return false;
            }
        });


        return rootView;
    }

    /**
     * The countdown ran out without a click: the dialog closes.
     */
    public void onCountdownFinished() {
        dismissDialog();
    }

    @Override
    public void onResume()
    {
        // requestFocusFromTouch leaves touch mode if needed before taking focus, so the confirm
        // layout holds focus for key input.
        okLayout.requestFocusFromTouch();
        okLayout.requestFocus();
        super.onResume();
    }
}
