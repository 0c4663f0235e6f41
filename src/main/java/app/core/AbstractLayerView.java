/*
 * Holds a view inflated once from a layout and shows it in a container V for data T. bind stores
 * the data, takes the view out of any parent and adds it to the container, calling the subclass
 * hooks before and after that move; detach removes it and clears attached.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractLayerView<T, V extends ViewGroup> implements AttachableView<T> {
    public V container;
    public boolean attached;
    public Context context;
    public View rootView;
    public T data;

    /**
     * view by layoutid created
     */
    public AbstractLayerView(Context context, int layoutId, V container) {
        this.context = context;
        this.container = container;
        // A null parent means the layout root's layout_ attributes are not applied; addView later
        // gives the view the container's default params.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // Runs inside this constructor, before any subclass field initializers.
        initViews();
    }

    public abstract void initViews();

    public abstract void onBeforeBind();

    public abstract void onAfterBind();

    @Override
    public boolean bind(T data) {
        // Any null returns false and leaves every field unchanged.
        if (container == null || data == null || rootView == null) {
            return false;
        }
        this.data = data;
        this.attached = true;
        onBeforeBind();
        container.removeView(rootView);// if none attach,removeview doesn't matter,it will do nothing
        // if rootview still has parent
        try {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e) {

        }
        // Here the view has no parent; addView follows.
        onAfterBind();

        container.addView(rootView);

        return true;
    }

    /**
     * The shown ad was skipped (Back); subclasses note it for their report.
     */
    public void onSkipped() {
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public boolean detach() {
        if (container != null) {
            container.removeView(this.rootView);
        }
        this.attached = false;
        return true;
    }
}
