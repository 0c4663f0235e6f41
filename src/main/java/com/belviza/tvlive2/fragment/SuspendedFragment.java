/*
 * Inflates the activity_ott layout as this fragment's view, looks up a grid, two arrow images and
 * two text views, and registers the fragment itself as the click, focus, key, item-click and
 * item-selection listener on them. The listener methods have empty bodies, and onKey returns
 * false, so every key event the grid receives still goes through its default handling.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;

public class SuspendedFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private GridView gridView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView noticeView;
    private TextView infoView;

    /**
     * Called from onCreateView right after inflation, so all five fields stay null until the view
     * exists. Each cast requires the matching id in the layout to be that widget type, or it
     * throws ClassCastException.
     */
    protected void initViews(View parentView) {
        gridView = (GridView) findView(parentView, R.id.gv_activity_oot_app);
        leftArrow = (ImageView) findView(parentView, R.id.iv_left);
        rightArrow = (ImageView) findView(parentView, R.id.iv_right);
        noticeView = (TextView) findView(parentView, R.id.tv_activity_oot_app_notice);
        infoView = (TextView) findView(parentView, R.id.tv_activity_oot_app_info);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnFocusChangeListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnKeyListener(this);
    }

    @Override
    public void onAttach(Activity activity){super.onAttach(activity);};

    @Override
    public void onClick(View v){};

    @Override
    public void onFocusChange(View v, boolean hasFocus){};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){};

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id){};

    @Override
    public void onNothingSelected(AdapterView<?> parent){};

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event){
        return false;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root is not attached here; the framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.activity_ott, null);
        initViews(view);
        return view;
    }




}
