package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * A category of a star's works (films, TV series, music ...), how many works it has, and the
 * works themselves (dataList: albums or videos).
 */
public class StarCategoryInfoModel implements LetvBaseBean {
    /**
     * The works of a category: albums, or single videos.
     */
    public static class DataList implements LetvBaseBean {
        private List<StarAlbumInfoModel> album_list;
        private List<StarVideoInfoModel> video_list;

        public List<StarAlbumInfoModel> getAlbum_list() {
            return album_list;
        }

        public List<StarVideoInfoModel> getVideo_list() {
            return video_list;
        }
    }

    private String category;
    private String category_name;
    private int count;
    private DataList dataList;

    public String getCategory() {
        return category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCount() {
        return count;
    }

    public DataList getDataList() {
        return dataList;
    }
}
