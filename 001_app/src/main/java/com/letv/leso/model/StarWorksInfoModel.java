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

    public void setCategory_count_list(List<StarCategoryInfoModel> category_count_list) {
        this.category_count_list = category_count_list;
    }
}
