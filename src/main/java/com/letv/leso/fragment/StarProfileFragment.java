/*
 * Profile page of a star's detail screen. onCreateView inflates and scales the layout when a
 * content view was supplied. bindViews fills the biography fields and poster from profileModel and
 * binds the works from categoryInfo into fixed slots: up to four albums, or up to six videos only
 * when there are no albums. onKey consumes D-pad moves at the grid edges, and requestFirstFocus,
 * getGridWidth and StarProfileCallback tie the page to its host. Deferred work runs through a
 * Handler bound to the looper of the thread that constructs the fragment.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.letv.core.image.ImageLoader;
import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.StringUtils;
import com.letv.leso.helper.AreaMapHelper;
import com.letv.leso.view.StarWorkAlbumView;
import com.letv.leso.view.StarWorkVideoView;

import java.util.HashMap;

/**
 * 详情模块第一页Fragment
 */
@TargetApi(11)
public class StarProfileFragment extends StarDetailsBaseFragment implements View.OnKeyListener {

    /**
     * Album slots 1–4 and video slots 5–10, in on-screen order; index i of each array shows item i
     * of the matching list. onKey treats the album slots as two rows of two and the video slots as
     * three rows of two.
     */
    public int[] albumWorkIds = new int[]{R.id.star_profile_works_1, R.id.star_profile_works_2, R.id.star_profile_works_3, R.id.star_profile_works_4};
    public int[] videoWorkIds = new int[]{R.id.star_profile_works_5, R.id.star_profile_works_6, R.id.star_profile_works_7, R.id.star_profile_works_8, R.id.star_profile_works_9, R.id.star_profile_works_10};
    private View rootView;
    private final Handler handler = new Handler();
    StarProfileCallback callback;

    @Override
    public int getGridWidth(Context mContext) {
        int gridWidth;

        // Albums take precedence: any album gives the scaled dimen_1125dp width; otherwise
        // dimen_1200dp is used, even when there are no videos. Requires categoryInfo and its data
        // list to be non-null.
        if (categoryInfo.getDataList().getAlbum_list() != null && categoryInfo.getDataList().getAlbum_list().size() > 0) {
            gridWidth = ScaleManager.getInstance().scaleSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1125dp));
        } else {
            gridWidth = ScaleManager.getInstance().scaleSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1200dp));
        }

        return gridWidth;
    }

    public void setCallback(StarProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestFirstFocus() {
        // Uses the same precedence as bindViews: the first album slot, or the first video slot
        // only when there are no albums. rootView must already exist, and a hidden slot is not
        // focused.
        if (categoryInfo.getDataList().getAlbum_list() != null && categoryInfo.getDataList().getAlbum_list().size() > 0) {
            View workView = rootView.findViewById(albumWorkIds[0]);
            if (null != workView && workView.getVisibility() == View.VISIBLE) {
                workView.requestFocus();
            }
        } else if (categoryInfo.getDataList().getVideo_list() != null && categoryInfo.getDataList().getVideo_list().size() > 0) {
            View workView = rootView.findViewById(videoWorkIds[0]);
            if (null != workView && workView.getVisibility() == View.VISIBLE) {
                workView.requestFocus();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Returns null without inflating when no content view was supplied.
        if (hasContentView()) {
            rootView = inflater.inflate(R.layout.fragment_star_profile,
                    null);
            ScaleManager.getInstance().scaleView(rootView);
            bindViews();
            view = rootView;
        }
        return view;
    }

    private void bindViews() {
        ImageView posterImage = (ImageView) rootView.findViewById(R.id.star_profile_poster);
        TextView professional = (TextView) rootView
                .findViewById(R.id.star_profile_professional);
        TextView birthday = (TextView) rootView
                .findViewById(R.id.star_profile_birthday);
        TextView othername = (TextView) rootView
                .findViewById(R.id.star_profile_othername);
        TextView enname = (TextView) rootView
                .findViewById(R.id.star_profile_englishname);
        TextView area = (TextView) rootView
                .findViewById(R.id.star_profile_area);
        TextView desc = (TextView) rootView
                .findViewById(R.id.star_profile_desc);

        // Commas in the professions become spaces, so "actor,singer" shows as "actor singer". An
        // empty value leaves the text unchanged.
        if (!StringUtils.isEmpty(profileModel.getProfessional())) {
            professional.setText(getActivity().getString(
                    R.string.star_profile_professional, profileModel.getProfessional().replace(",", " ")));
        }
        birthday.setText(getActivity().getString(
                R.string.star_profile_birthday, profileModel.getBirthday()));
        othername.setText(getActivity().getString(
                R.string.star_profile_othername, profileModel.getOthername()));
        enname.setText(getActivity().getString(
                R.string.star_profile_englishname, profileModel.getEnglishname()));
        // The area code is looked up in the shared map. An unmapped code shows the localized
        // "other" label, and a null map hides the area line altogether.
        HashMap<String, String> areaMap = AreaMapHelper.getAreaMap();
        if (areaMap != null) {
            String areaName = areaMap.get(profileModel.getArea());
            if (!StringUtils.isEmpty(areaName)) {
                area.setText(getActivity().getString(R.string.star_profile_area, areaName));
            } else {
                area.setText(getActivity().getString(R.string.star_profile_area, getActivity().getString(R.string.other)));
            }
        } else {
            area.setVisibility(View.GONE);
        }
        desc.setText(profileModel.getDescription());

        // Loads the first non-empty poster of the three; if all three are empty, no image is
        // loaded.
        if (!StringUtils.isEmpty(profileModel.getPostS1())) {
            ImageLoader.load(profileModel.getPostS1(), posterImage, null);
        } else if (!StringUtils.isEmpty(profileModel.getPostS2())) {
            ImageLoader.load(profileModel.getPostS2(), posterImage, null);
        } else if (!StringUtils.isEmpty(profileModel.getPostS3())) {
            ImageLoader.load(profileModel.getPostS3(), posterImage, null);
        }
        // work start
        if (null == categoryInfo) {
            // Without category data the works section keeps its inflated state, and the host is
            // asked to retry if a callback is registered.
            if (null != callback) {
                callback.onRetry();
            }
        } else {
            // The album list takes precedence; the video container is shown only when the album
            // list is null or empty.
            if (categoryInfo.getDataList().getAlbum_list() != null && categoryInfo.getDataList().getAlbum_list().size() > 0) {
                View worksContainer = rootView.findViewById(R.id.star_profile_album_works_container);
                worksContainer.setVisibility(View.VISIBLE);

                // Only slots that are a StarWorkAlbumView are touched. Example: three albums bind
                // slots 1–3, each tagged with its model for the base onClick, and slot 4 is
                // hidden.
                for (int i = 0; i < 4; ) {
                    View workView = rootView.findViewById(albumWorkIds[i]);
                    if (workView instanceof StarWorkAlbumView) {
                        if (i < categoryInfo.getDataList().getAlbum_list().size()) {
                            ((StarWorkAlbumView) workView).setStarWorkInfo(categoryInfo.getDataList().getAlbum_list().get(i));
                            workView.setTag(categoryInfo.getDataList().getAlbum_list().get(i));

                            // Posting defers requestFocus to a later message on the handler's
                            // looper, after this view has been returned from onCreateView.
                            // focusPending is cleared at once, so no further focus request is
                            // posted while it stays false.
                            if (i == 0 && focusOnLoad) {
                                if (focusPending) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            workView.requestFocus();
                                        }
                                    });
                                    focusPending = false;
                                }
                            }
                            if (null != callback) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRetry();
                                    }
                                });
                            }

                            if (i < 2) {// 前两个作品的向上焦点为anchorView
                                // anchorView must be non-null whenever any work is bound.
                                workView.setNextFocusUpId(anchorView.getId());
                            }

                            workView.setOnClickListener(this);
                            workView.setOnKeyListener(this);
                        } else {
                            workView.setVisibility(View.GONE);
                        }
                    }
                    i++;
                }
            } else if (categoryInfo.getDataList().getVideo_list() != null && categoryInfo.getDataList().getVideo_list().size() > 0) {
                View worksContainer = rootView.findViewById(R.id.star_profile_video_works_container);
                worksContainer.setVisibility(View.VISIBLE);

                // Same binding as the album branch, over six video slots; for example, two videos
                // bind slots 5 and 6 and hide slots 7–10.
                for (int i = 0; i < 6; ) {
                    View workView = rootView.findViewById(videoWorkIds[i]);
                    if (workView instanceof StarWorkVideoView) {
                        if (i < categoryInfo.getDataList().getVideo_list().size()) {
                            ((StarWorkVideoView) workView).setStarWorkInfo(categoryInfo.getDataList().getVideo_list().get(i));
                            workView.setTag(categoryInfo.getDataList().getVideo_list().get(i));

                            if (i == 0 && focusOnLoad) {
                                if (focusPending) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            workView.requestFocus();
                                        }
                                    });
                                    focusPending = false;
                                }
                            }

                            if (null != callback) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRetry();
                                    }
                                });
                            }

                            if (i < 2) {// 前两个作品的向上焦点为anchorView
                                workView.setNextFocusUpId(anchorView.getId());
                            }

                            workView.setOnClickListener(this);
                            workView.setOnKeyListener(this);
                        } else {
                            workView.setVisibility(View.GONE);
                        }
                    }
                    i++;
                }
            }
        }
        // work end
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning true consumes the key, so focus stays put. It is returned for Down on the
        // bottom row of either grid (slots 3, 4, 9 and 10) and for Left on the left column (slots
        // 1, 3, 5, 7 and 9). Both key-down and key-up events arrive here.
        boolean canEdgeBackward = false;
        int id = view.getId();
        switch (i) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (id == R.id.star_profile_works_3 || id == R.id.star_profile_works_4 || id == R.id.star_profile_works_9 || id == R.id.star_profile_works_10) {
                    canEdgeBackward = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (id == R.id.star_profile_works_1 || id == R.id.star_profile_works_3 || id == R.id.star_profile_works_5 || id == R.id.star_profile_works_7 || id == R.id.star_profile_works_9) {
                    canEdgeBackward = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right is consumed on a first slot whose neighbour is gone, and on right-column
                // slots when the list fits its slots (four or fewer albums, or six or fewer
                // videos). A list's size is read only when the focused id is one of that list's
                // slots, and those slots are bound only when the list is non-empty.
                if ((id == R.id.star_profile_works_1 && rootView.findViewById(R.id.star_profile_works_2).getVisibility() == View.GONE) || (id == R.id.star_profile_works_5 && rootView.findViewById(R.id.star_profile_works_6).getVisibility() == View.GONE) || ((id == R.id.star_profile_works_2 || id == R.id.star_profile_works_4) && categoryInfo.getDataList().getAlbum_list().size() <= 4) || ((id == R.id.star_profile_works_6 || id == R.id.star_profile_works_8 || id == R.id.star_profile_works_10) && categoryInfo.getDataList().getVideo_list().size() <= 6)) {
                    canEdgeBackward = true;
                }
                break;
        }
        return canEdgeBackward;
    }
}
