package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * A star's works by category.
 */
public class StarWorksInfoModel implements LetvBaseBean {
    private List<StarCategoryInfoModel> category_count_list;

    public List<StarCategoryInfoModel> getCategory_count_list() {
        return category_count_list;
    }
}
