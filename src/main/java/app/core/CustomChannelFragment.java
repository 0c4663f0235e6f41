/*
 * Builds a focus-driven channel management screen with four action frames and a content area that
 * shows at most one of three panels: the add guide (which hosts a ShareCodePanel), the share
 * content with its share button, or an offline tip. The static show methods hide the other two
 * panels at once and slide the chosen one in. The hide methods slide a panel out only if it is
 * showing, and resetViews hides all three before handing focus back. onCreateView must run before
 * any of these, because they all read the views it looks up. The static hasFocus flag lets a
 * caller ask for default focus before the view exists.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;

public class CustomChannelFragment extends BaseFragment {

    // when set, the default focus is requested once the view has been created
    public static boolean hasFocus = false;

    public View fragmentRoot;
    public View verticalLine;
    public FrameLayout addChannelFrame;
    public FrameLayout shareChannelFrame;
    public FrameLayout clearChannelFrame;
    public FrameLayout sortChannelFrame;
    public FrameLayout customGuideFragment;
    public LinearLayout shareContent;
    public Button shareButton;
    public TextView tvShareTip;
    public TextView tvOfflineTip;
    public TextView addChannelText;
    public TextView shareChannelText;

    /**
     * Created in onCreateView on top of the add-guide frame; showAddContent resets it every time
     * that panel is shown.
     */
    public ShareCodePanel shareCodePanel;


    public static CustomChannelFragment newInstance() {
        Bundle args = new Bundle();
        CustomChannelFragment fragment = new CustomChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not turned into
        // LayoutParams here; the returned view is attached to the container afterwards.
        fragmentRoot = inflater.inflate(R.layout.fragment_custom_channel, null);
        verticalLine = (fragmentRoot.findViewById(R.id.view_vertical_line));
        addChannelFrame = (FrameLayout) fragmentRoot.findViewById(R.id.frame_custom_channel_add);
        addChannelText = (TextView) fragmentRoot.findViewById(R.id.tv_custom_channel_add);
        shareChannelFrame = (FrameLayout) fragmentRoot.findViewById(R.id.frame_custom_share_channel);
        shareChannelText = (TextView) fragmentRoot.findViewById(R.id.tv_custom_share_channel);
        sortChannelFrame = (FrameLayout) fragmentRoot.findViewById(R.id.frame_custom_channel_clean);
        TextView tvSortChannel = (TextView) fragmentRoot.findViewById(R.id.tv_custom_channel_clean);
        clearChannelFrame = (FrameLayout) fragmentRoot.findViewById(R.id.frame_custom_channel_clear);
        TextView tvClearChannel = (TextView) fragmentRoot.findViewById(R.id.tv_custom_channel_clear);
        customGuideFragment = (FrameLayout) fragmentRoot.findViewById(R.id.frame_custom_channel_content);
        shareContent = (LinearLayout) fragmentRoot.findViewById(R.id.linear_custom_share_content);
        shareButton = (Button) fragmentRoot.findViewById(R.id.btn_custom_share);

        tvShareTip = (TextView) fragmentRoot.findViewById(R.id.tv_share_tip);
        // The extra line spacing is the p_10 dimension scaled to screen width by ScreenAdapter,
        // and the spacing multiplier stays at 1.0.
        tvShareTip.setLineSpacing(ScreenAdapter.requireInstance().
                scaleWidth((int) getResources().getDimension(R.dimen.p_10)), 1.0f);
        tvOfflineTip = (TextView) fragmentRoot.findViewById(R.id.tv_custom_offline_tip);

        // The panel has to exist before showAddContent can run, because that method calls reset on
        // it without a null check.
        shareCodePanel = new ShareCodePanel(customGuideFragment, context);
        shareCodePanel.listener = new ChannelPanelListener(this);
        // The static flag is cleared before focusing, so only the next view created uses up the
        // request. requestDefaultFocus posts its focus call to the frame rather than running it
        // immediately.
        if (hasFocus && fragmentRoot != null) {
            hasFocus = false;
            requestDefaultFocus();
        }

        sortChannelFrame.setOnFocusChangeListener(new CleanPanelFocusListener(this));
        clearChannelFrame.setOnFocusChangeListener(new ControlBarFocusListener(this));
        addChannelFrame.setOnFocusChangeListener(new FocusListener(this));
        shareChannelFrame.setOnFocusChangeListener(new TabFocusListener(this));

        sortChannelFrame.setOnClickListener(new SortClickListener(this));
        clearChannelFrame.setOnClickListener(new ClearCustomClickListener(this));
        addChannelFrame.setOnClickListener(new CustomAddClickListener(this));
        shareChannelFrame.setOnClickListener(new ToggleClickListener(this));
        shareButton.setOnClickListener(new ShareCodeClickListener(this));

        clearChannelFrame.setOnKeyListener(new DpadKeyListener(this));
        sortChannelFrame.setOnKeyListener(new SortKeyListener(this));
        // Key listeners for the add frame, share frame and share button are attached only when the
        // add frame is visible. That visibility comes straight from the inflated layout, since
        // nothing above changes it, so a frame shown later gets no key listener.
        if (addChannelFrame.getVisibility() == View.VISIBLE) {
            addChannelFrame.setOnKeyListener(new CustomAddKeyListener(this));
            shareChannelFrame.setOnKeyListener(new KeyNavigationListener(this));
            shareButton.setOnKeyListener(new KeyNavListener(this));

        }
        return fragmentRoot;
    }

    @Override
    public void requestDefaultFocus() {
        // Focus goes to the add frame when it is visible and to the sort frame otherwise. Posting
        // defers the request to the frame's message queue, and requestFocusFromTouch takes focus
        // even while the device is in touch mode.
        if (addChannelFrame.getVisibility() == View.VISIBLE) {
            addChannelFrame.post(new Runnable() {
                @Override
                public void run() {
                    addChannelFrame.requestFocusFromTouch();
                }
            });
        } else {
            sortChannelFrame.post(new Runnable() {
                @Override
                public void run() {
                    sortChannelFrame.requestFocusFromTouch();
                }
            });
        }
    }


    /**
     * The other two panels vanish without animation. The slide-in plays only when the tip was not
     * already visible, so two calls in a row animate once.
     */
    public static void showOfflineTip(CustomChannelFragment fragment) {
        fragment.shareContent.setVisibility(View.GONE);
        fragment.customGuideFragment.setVisibility(View.GONE);
        if (fragment.tvOfflineTip.getVisibility() != View.VISIBLE) {
            Animation showAnim = AnimationUtils.loadAnimation(fragment.context, R.anim.left_in);
            fragment.tvOfflineTip.startAnimation(showAnim);
            fragment.tvOfflineTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the tip is gone or invisible, so the slide-out never replays on a view
     * that is already hidden.
     */
    public final void hideOfflineTip() {
        if (tvOfflineTip.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
        tvOfflineTip.startAnimation(hideAnim);
        tvOfflineTip.setVisibility(View.GONE);
    }


    /**
     * Shows the share panel. The button shows the stored share code, or, when that code is null or
     * empty, the create-share-code text with a selector background. The label is set only when the
     * panel was hidden: if the panel is already visible, a code saved since it appeared is not
     * shown until it is hidden and shown again.
     */
    public static void refreshShareButton(CustomChannelFragment fragment) {
        fragment.customGuideFragment.setVisibility(View.GONE);
        fragment.tvOfflineTip.setVisibility(View.GONE);
        if (fragment.shareContent.getVisibility() != View.VISIBLE) {
            if (TextUtils.isEmpty(CustomConfig.getInstance(fragment.context).getShareCode())) {
                fragment.shareButton.setText(R.string.create_share_code);
                fragment.shareButton.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
            } else {
                fragment.shareButton.setText(CustomConfig.getInstance(fragment.context).getShareCode());
                fragment.shareButton.setBackgroundResource(R.drawable.btn_normal);
            }
            Animation showAnim = AnimationUtils.loadAnimation(fragment.context, R.anim.left_in);
            fragment.shareContent.startAnimation(showAnim);
            fragment.shareContent.setVisibility(View.VISIBLE);
        }
    }

    public final void hideShareContent() {
        if (shareContent.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
        shareContent.startAnimation(hideAnim);
        shareContent.setVisibility(View.GONE);
    }


    /**
     * The share code panel is reset on every call, even when the guide is already visible and no
     * animation plays.
     */
    public static void showAddContent(CustomChannelFragment fragment) {
        fragment.shareContent.setVisibility(View.GONE);
        fragment.tvOfflineTip.setVisibility(View.GONE);
        fragment.shareCodePanel.reset();
        if (fragment.customGuideFragment.getVisibility() != View.VISIBLE) {
            Animation showAnim = AnimationUtils.loadAnimation(fragment.context, R.anim.left_in);
            fragment.customGuideFragment.startAnimation(showAnim);
            fragment.customGuideFragment.setVisibility(View.VISIBLE);
        }
    }

    public final void hideAddContent() {
        if (customGuideFragment.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
        customGuideFragment.startAnimation(hideAnim);
        customGuideFragment.setVisibility(View.GONE);
    }

    /**
     * Each hide call does nothing for a panel that is not visible, so at most the one showing
     * panel animates out before returnFocus runs.
     */
    public static void resetViews(CustomChannelFragment fragment) {
        fragment.hideAddContent();
        fragment.hideShareContent();
        fragment.hideOfflineTip();
        fragment.returnFocus();
    }




    /**
     * The live screen's player, or null when the fragment is not on the live screen.
     */
    public BaseLiveController getController() {
        // getActivity returns null once the fragment is detached; instanceof then fails, so null
        // is returned in that case as well.
        if (getActivity() instanceof com.ralredor.tvlive2.home.LiveVideoActivity) {
            return ((com.ralredor.tvlive2.home.LiveVideoActivity) getActivity()).getPlayerController();
        }
        return null;
    }
}
