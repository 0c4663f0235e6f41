/*
 * Base for views that inflate one layout and move it in and out of a given container with a bound
 * data item. The constructor inflates without a parent and then calls initViews. attach runs
 * onBeforeShow, detaches the view from wherever it sits, then runs bindData and onAfterShow before
 * adding it to the container.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseInflatedView<T, V extends ViewGroup> implements AdDisplay<T> {
	public Context context;
	public View view;
	public boolean visible;
	public T data;
	public V container;

	/**
	 * initViews runs inside this constructor, before any subclass field initializers, so it must
	 * not depend on fields the subclass sets itself.
	 */
	public BaseInflatedView(Context context, int layout, V container) {
		this.context = context;
		this.container = container;
		view = LayoutInflater.from(context).inflate(layout, null, false);
		initViews();
	}

	@Override
	public View getParent() {
		return view;
	}

	@Override
	public boolean isAttached() {
		return visible;
	}

	@Override
	public boolean attach(T data) {
		// Returns false with data and visible left unchanged when there is no container, data or
		// view.
		if (container == null || data == null || view == null) {
			return false;
		}
		this.data = data;
		// Set before the hooks run, so isAttached already reports true inside onBeforeShow.
		visible = true;
		onBeforeShow();

		// The view is removed from the container and from any other parent before addView, because
		// adding a view that still has a parent throws IllegalStateException.
		container.removeView(view);
		try {
			if (view.getParent() != null) {
				ViewGroup vg = ((ViewGroup) view.getParent());
				vg.removeView(view);
			}
		} catch (Exception e) {
		}

		bindData();

		onAfterShow();
		container.addView(view);

		return true;
	}

	@Override
	public boolean detach() {
		if (container != null) {
			container.removeView(view);
		}
		// Always returns true and clears visible, even when there is no container.
		visible = false;
		return true;
	}


	public abstract void initViews();

	public abstract void bindData();

	public abstract void onBeforeShow();

	public abstract void onAfterShow();
}
