/*
 * Profile page of a player's detail screen. onCreateView inflates and scales the layout only when
 * the base fragment has a view. bindViews fills the text fields and the poster from the profile
 * model and binds up to six of the player's videos into fixed work slots. onKey stops D-pad moves
 * at the edges of the slot grid. requestFirstFocus and getGridWidth let the host focus the first
 * slot and size this page.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.letv.core.image.ImageLoader;
import com.letv.core.scaleview.ScaleManager;
import com.letv.leso.utils.ImageUrlUtils;
import com.letv.leso.view.StarWorkVideoView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 详情模块第一页Fragment
 */
@TargetApi(11)
public class PlayerProfileFragment extends PlayerDetailsBaseFragment implements View.OnKeyListener {

    /**
     * Slot ids in on-screen order: index i shows video i. onKey treats the slots as three rows of
     * two: 1 2 / 3 4 / 5 6.
     */
    public int[] workIds = new int[]{R.id.star_profile_works_1, R.id.star_profile_works_2, R.id.star_profile_works_3, R.id.star_profile_works_4, R.id.star_profile_works_5, R.id.star_profile_works_6};

    private View rootView;

    @Override
    public int getGridWidth(Context mContext) {
        int gridWidth;

        // The same scaled dimension is used whatever the number of videos.
        int pageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1200dp);
        gridWidth = ScaleManager.getInstance().scaleSize(pageWidth);

        return gridWidth;
    }

    @Override
    public void requestFirstFocus() {
        // Requires videos to be non-null and onCreateView to have run already, because rootView is
        // read here. Focus moves only if the first slot is visible.
        if (videos.getVideo_list() != null && videos.getVideo_list().size() > 0) {
            View workView = rootView.findViewById(workIds[0]);
            if (null != workView && workView.getVisibility() == View.VISIBLE) {
                workView.requestFocus();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Without a view from setView, nothing is inflated and null is returned, which matches the
        // base onCreate removing such a fragment.
        if (hasView()) {
            rootView = inflater.inflate(R.layout.fragment_player_profile,
                    null);
            ScaleManager.getInstance().scaleView(rootView);
            bindViews();
            view = rootView;
        }
        return view;
    }

    private void bindViews() {
        ImageView posterImage = (ImageView) rootView.findViewById(R.id.star_profile_poster);
        TextView englishname = (TextView) rootView
                .findViewById(R.id.star_profile_englishname);
        TextView team = (TextView) rootView
                .findViewById(R.id.star_profile_team);
        TextView country = (TextView) rootView
                .findViewById(R.id.star_profile_country);
        TextView position = (TextView) rootView
                .findViewById(R.id.star_profile_position);
        TextView number = (TextView) rootView
                .findViewById(R.id.star_profile_number);
        TextView group = (TextView) rootView
                .findViewById(R.id.star_profile_group);
        TextView height = (TextView) rootView
                .findViewById(R.id.star_profile_height);
        TextView weight = (TextView) rootView
                .findViewById(R.id.star_profile_weight);
        TextView birthday = (TextView) rootView
                .findViewById(R.id.star_profile_birthday);

        englishname.setText(getActivity().getString(
                R.string.star_profile_englishname, profile.getEnName()));
        birthday.setText(getActivity().getString(
                R.string.star_profile_birthday, profile.getBirthDate()));
        // HashMap iteration order is unspecified, so with several teams the one shown is whichever
        // key comes first. An empty or null map leaves the team text unchanged.
        HashMap teamMap = profile.getTeam();
        if (teamMap != null) {
            Iterator it = teamMap.keySet().iterator();
            if (it.hasNext()) {
                team.setText(getActivity().getString(
                        R.string.belonging_team,
                        teamMap.get(it.next())));
            }
        }
        country.setText(getActivity().getString(
                R.string.belonging_country, profile.getNationality()));
        position.setText(getActivity().getString(
                R.string.player_position, profile.getPosition()));
        number.setText(getActivity().getString(
                R.string.player_number, profile.getPlayerNum()));
        group.setText(getActivity().getString(
                R.string.belonging_group, profile.getGroups()));
        height.setText(getActivity().getString(
                R.string.player_height, profile.getHeight()));
        weight.setText(getActivity()
                .getString(R.string.player_weight,
                        profile.getWeight()));

        ImageLoader.load(ImageUrlUtils.getSizedUrl(profile.getImageUrl(), 1),
                posterImage, null);

        // work start
        if (null != videos && null != videos.getVideo_list() && videos.getVideo_list().size() > 0) {
            // Only slots that are a StarWorkVideoView are bound, and slots beyond the video count
            // keep their layout state. Example: four videos bind slots 1–4, each tagged with its
            // video so the base onClick can play it, and slot 1 requests focus at once.
            for (int i = 0; i < 6; ) {
                View workView = rootView.findViewById(workIds[i]);
                if (workView instanceof StarWorkVideoView) {
                    if (i < videos.getVideo_list().size()) {
                        workView.setVisibility(View.VISIBLE);
                        ((StarWorkVideoView) workView).setStarWorkInfo(videos.getVideo_list().get(i));
                        workView.setTag(videos.getVideo_list().get(i));

                        if (i == 0) {
                            workView.requestFocus();
                        }
                        workView.setOnClickListener(this);
                        workView.setOnKeyListener(this);
                    }
                }
                i++;
            }
        }
        // work end
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning true consumes the key, so focus stays where it is; other keys and unlisted
        // cases fall through to default handling. Both key-down and key-up events arrive here.
        boolean ret = false;
        int id = view.getId();
        switch (i) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (id == R.id.star_profile_works_5 || id == R.id.star_profile_works_6) {
                    ret = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (id == R.id.star_profile_works_1 || id == R.id.star_profile_works_3 || id == R.id.star_profile_works_5) {
                    ret = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right is consumed on slot 1 when slot 2 is gone, and on the right-column slots
                // when there are six or fewer videos; with more than six videos it is not
                // consumed.
                if ((id == R.id.star_profile_works_1 && rootView.findViewById(R.id.star_profile_works_2).getVisibility() == View.GONE) || ((id == R.id.star_profile_works_2 || id == R.id.star_profile_works_4 || id == R.id.star_profile_works_6) && videos.getVideo_list().size() <= 6)) {
                    ret = true;
                }
                break;
        }
        return ret;
    }
}
