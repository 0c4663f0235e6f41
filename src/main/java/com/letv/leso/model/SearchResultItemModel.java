package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.List;

/**
 * One page of a search: its items, where it stands (currentPage of pageCount, pageSize items a
 * page, count in all), the keyword and category searched, the categories with results and the
 * live results.
 */
public class SearchResultItemModel<T> implements LetvBaseBean {
    private String keyword;
    private int categoryId;
    private int currentPage;
    private int pageCount;
    private int pageSize;
    private int count;
    private List<T> items;
    private List<SearchCategory> categories;
    private List<SearchLive> live_list;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<SearchCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<SearchCategory> categories) {
        this.categories = categories;
    }

    public List<SearchLive> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<SearchLive> live_list) {
        this.live_list = live_list;
    }
}
