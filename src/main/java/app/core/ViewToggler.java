/*
 * Base class that shows and hides a fragment's view with a left slide and tracks the state in
 * visible. Both methods set visible first, and immediate changes the visibility without animation.
 * The out animation is loaded once and reused. show caches inAnimation but starts a newly loaded
 * animation each time. view must be assigned before either call, since the constructor leaves it
 * null.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.belviza.tvlive2.R;

public abstract class ViewToggler
{
	public boolean visible = false;
	public View view;
	public Fragment fragment;
	public Context context;
	public Animation outAnimation;
	public Animation inAnimation;
	
	public ViewToggler(Fragment fragment) {
		this.fragment = fragment;
		// getContext returns null before the fragment is attached, so animations loaded with this
		// context need an attached fragment at construction.
		this.context = fragment.getContext();
	}
	
	
	public void hide(boolean immediate)
	{
		visible = false;
		if (immediate)
		{
			view.setVisibility(View.GONE);
		}
		else
		{
			if (this.outAnimation == null)
			{
				this.outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.left_out);
			}
			Animation toHide = this.outAnimation;
			view.startAnimation(toHide);
			view.setVisibility(View.GONE);
		}
	}

	
	public void show(boolean immediate)
	{
		this.visible = true;
		if (immediate)
		{
			this.view.setVisibility(View.VISIBLE);
		}
		else
		{
			if (this.inAnimation == null)
			{
				this.inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.left_in);
			}
			this.view.setVisibility(View.VISIBLE);
			Animation toShow = AnimationUtils.loadAnimation(this.context, R.anim.left_in);
			view.startAnimation(toShow);
		}
	}

}
