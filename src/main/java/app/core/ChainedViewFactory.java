/*
 * Creates views during layout inflation by asking each interceptor in
 * ViewFactoryInstaller.interceptors in turn. If none of them returns a view, the request goes to a
 * wrapped LayoutInflater.Factory.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Iterator;

public class ChainedViewFactory implements LayoutInflaterFactory {
    public LayoutInflater.Factory fallbackFactory;

    public ChainedViewFactory(LayoutInflater.Factory factory) {
        this.fallbackFactory = factory;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        ViewFactoryInstaller registry = ViewFactoryInstaller.instance;
        if (registry == null) {
            throw null;
        }
        // first registered factory that returns a view wins
        Iterator<LayoutInflaterFactory> it = ViewFactoryInstaller.interceptors.iterator();
        while (it.hasNext() && (view = it.next().onCreateView(parent, name, context, attrs)) == null) {
        }
        // The fallback is asked without the parent, because LayoutInflater.Factory.onCreateView
        // takes only name, context and attrs. If both steps give null, null is returned.
        if (view == null && this.fallbackFactory != null) {
            view = this.fallbackFactory.onCreateView(name, context, attrs);
        }
        return view;
    }
}
