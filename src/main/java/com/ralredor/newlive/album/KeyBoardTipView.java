/*
 * Shows a keyboard hint made of a left and a right panel, each with an arrow, and pulses the two
 * panels in turn without end. Construction inflates the layout, keeps the four children in fields
 * and starts the left pass. When a pass ends, its panel is left fully opaque with the focus arrow,
 * and 300 ms later the other side's pass begins, so the two start methods call each other through
 * their animator listeners. showProgress and hideProgress only switch the whole view's visibility.
 */
package com.ralredor.newlive.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belviza.tvlive2.R;

public class KeyBoardTipView extends FrameLayout {

    public RelativeLayout leftLayout;

    public RelativeLayout rightLayout;

    public ImageView leftArrow;

    public ImageView rightArrow;

    public KeyBoardTipView(Context context) {
        super(context);
        initView(context);
    }

    public KeyBoardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyBoardTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Static accessors for the child views, used by the anonymous animator listeners below in
     * place of direct field reads.
     */
    public static RelativeLayout getLeftLayout(KeyBoardTipView view) {
        return view.leftLayout;
    }

    public static ImageView getLeftArrow(KeyBoardTipView view) {
        return view.leftArrow;
    }

    public static RelativeLayout getRightLayout(KeyBoardTipView view) {
        return view.rightLayout;
    }

    public static ImageView getRightArrow(KeyBoardTipView view) {
        return view.rightArrow;
    }

    /**
     * Each constructor runs this once. The find calls rely on the layout being inflated into this
     * view (the true argument), and the animation loop starts here, before the view is attached to
     * a window.
     */
    public void initView(Context context) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.layout_keyboard_tip, this, true);

        leftLayout = view.findViewById(R.id.rl_left);
        rightLayout = view.findViewById(R.id.rl_right);
        leftArrow = view.findViewById(R.id.im_left_arrow);
        rightArrow = view.findViewById(R.id.im_right_arrow);
        startLeftAnimation();
    }

    /**
     * Resets the left panel to its pulsing background and normal arrow, then runs two alpha fades
     * in sequence. Each fade has a repeat count of 1, so it plays twice: 0 to 1 twice (1000 ms),
     * then 1 to 0 twice (1000 ms), about 2 s per pass.
     */
    public void startLeftAnimation() {
        leftLayout.setBackground(getResources().getDrawable(R.drawable.keyboard_left_bg));
        leftArrow.setImageResource(R.drawable.keyboard_left_normal);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(leftLayout, "alpha", 0f, 1f);
        alpha1.setRepeatCount(1);
        alpha1.setDuration(500);

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(leftLayout, "alpha", 1f, 0f);
        alpha2.setRepeatCount(1);
        alpha2.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha1).before(alpha2);
        animatorSet.start();

        // The listener is attached after start() and still fires, because the set ends on a later
        // frame. On end, alpha is set back to 1 so the panel stays visible between passes, and its
        // background switches to a colour resource.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getLeftLayout(KeyBoardTipView.this).clearAnimation();
                getLeftLayout(KeyBoardTipView.this).setAlpha(1f);
                getLeftLayout(KeyBoardTipView.this).setBackgroundColor(getResources().getColor(R.color.translate));
                getLeftArrow(KeyBoardTipView.this).setImageResource(R.drawable.keyboard_left_focus);
                // Hands over to the right side after a 300 ms gap, posted on this view's handler.
                postDelayed(() -> restartRightAnimation(), 300);
            }

            private void restartRightAnimation() {
                startRightAnimation();
            }
        });
    }

    /**
     * Mirrors startLeftAnimation for the right panel. Its end listener schedules the left pass,
     * which closes the loop.
     */
    public void startRightAnimation() {
        rightLayout.setBackground(getResources().getDrawable(R.drawable.keyboard_right_bg));
        rightArrow.setImageResource(R.drawable.keyboard_right_normal);

        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(rightLayout, "alpha", 0f, 1f);
        alpha1.setRepeatCount(1);
        alpha1.setDuration(500);

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(rightLayout, "alpha", 1f, 0f);
        alpha2.setRepeatCount(1);
        alpha2.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha1).before(alpha2);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getRightLayout(KeyBoardTipView.this).clearAnimation();
                getRightLayout(KeyBoardTipView.this).setAlpha(1f);
                getRightLayout(KeyBoardTipView.this).setBackgroundColor(getResources().getColor(R.color.translate));
                getRightArrow(KeyBoardTipView.this).setImageResource(R.drawable.keyboard_right_focus);
                postDelayed(() -> restartLeftAnimation(), 300);
            }

            private void restartLeftAnimation() {
                startLeftAnimation();
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (leftLayout != null) {
            leftLayout.clearAnimation();
        }
        if (rightLayout != null) {
            rightLayout.clearAnimation();
        }
    }

    /* ---- the forms in which the live screen drives this view ---- */

    /**
     * The progress tip of an album: the arrows show while the album plays on, for the delay given
     * (the caller hides the tip after it). The loop that the constructor started pulses them.
     */
    public void showProgress(com.ralredor.tvcore.discovery.entity.AlbumEntity album, long delay) {
        // Only makes the view visible, so the pulse loop that is already running shows from
        // whatever phase it has reached.
        setVisibility(VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the tip also gives up its layout space.
     */
    public void hideProgress() {
        setVisibility(GONE);
    }
}
