/*
 * Turns a parsed special-page response into a flat, ordered list of display items, each tagged
 * with one of the Type_ constants. parseData is the entry point: it walks the response's blocks in
 * order and calls the static factories, which fill only the fields their type needs and leave the
 * rest null or zero. The image and list factories also write the block title into each
 * ContentsBean they receive, so parsing changes the beans held by the response. getSpan then maps
 * each item's type to a layout width.
 */
package com.ralredor.tvcore.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialItem {

    /**
     * Type codes stored in itemType; getSpan and the factories branch on these values, so changing
     * one changes both the width and which fields are filled.
     */
    public static final int Type_Player = 0;
    public static final int Type_Title_Txt = 1;
    public static final int Type_Title_Image = 2;
    public static final int Type_Image_Big = 3;
    public static final int Type_Image_Small = 4;
    public static final int Type_List = 5;
    public static final int Type_BackTop = 6;
    public static final int Type_List_Item = 99;


    private int itemType;
    /**
     * True only for lists built from composeType 2 blocks; lists built from composeType 3 keep the
     * default false.
     */
    private boolean onlyList = false;


    private SpecialPlayerData playerData;
    private String specialTitle;
    private String titleUrl;
    private int titleHeight;
    private String titleTxt;
    /**
     * Filled only for Type_List items, and may hold a subList view of a block's contents rather
     * than a separate list.
     */
    private List<SpecialResp.DataBean.BlocksBean.ContentsBean> beans;
    private SpecialResp.DataBean.BlocksBean.ContentsBean contentsBean;

    public SpecialItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Needs a non-null bean, because its specialTitle is written before returning; the item stores
     * that same bean object.
     */
    public static SpecialItem getImageBig(SpecialResp.DataBean.BlocksBean.ContentsBean contentsBean,
                                          String specialTitle) {
        SpecialItem specialItem = new SpecialItem(Type_Image_Big);
        specialItem.setContentsBean(contentsBean);

        contentsBean.setSpecialTitle(specialTitle);
        return specialItem;
    }

    public static SpecialItem getImageSmall(SpecialResp.DataBean.BlocksBean.ContentsBean contentsBean,
                                            String specialTitle) {
        SpecialItem specialItem = new SpecialItem(Type_Image_Small);
        specialItem.setContentsBean(contentsBean);

        contentsBean.setSpecialTitle(specialTitle);
        return specialItem;
    }

    public static SpecialItem getImageTitle(String url, int height) {
        SpecialItem specialItem = new SpecialItem(Type_Title_Image);
        specialItem.setTitleUrl(url);
        specialItem.setTitleHeight(height);
        return specialItem;
    }

    /**
     * A null or empty list is stored as given and no titles are written, so getBeans can return
     * null for a Type_List item.
     */
    public static SpecialItem getList(List<SpecialResp.DataBean.BlocksBean.ContentsBean> contentsBeans, String specialTitle) {
        if (contentsBeans != null && !contentsBeans.isEmpty()) {
            for (SpecialResp.DataBean.BlocksBean.ContentsBean bean : contentsBeans) {
                bean.setSpecialTitle(specialTitle);
            }
        }
        SpecialItem specialItem = new SpecialItem(Type_List);
        specialItem.setBeans(contentsBeans);

        return specialItem;
    }

    public void setOnlyList(boolean onlyList) {
        this.onlyList = onlyList;
    }

    public static SpecialItem getListItem(SpecialResp.DataBean.BlocksBean.ContentsBean contentsBean) {
        SpecialItem specialItem = new SpecialItem(Type_List_Item);
        specialItem.setContentsBean(contentsBean);
        return specialItem;
    }

    private static SpecialItem getPlayer(SpecialResp.DataBean playerData) {
        SpecialItem specialItem = new SpecialItem(Type_Player);
        SpecialPlayerData specialPlayerData = SpecialPlayerData.getData(playerData);
        specialItem.setPlayerData(specialPlayerData);
        specialItem.setSpecialTitle(playerData.getName());
        return specialItem;
    }

    public static SpecialItem getTxtTitle(String title) {
        SpecialItem specialItem = new SpecialItem(Type_Title_Txt);
        specialItem.setTitleTxt(title);
        return specialItem;
    }

    /**
     * Output order is the optional player, then for each block an optional title followed by its
     * content items, then a trailing back-to-top item. Example: player shown and one titled
     * composeType 3 block with five contents gives player, title, two big images, one list of
     * three beans and back-to-top, six items in all.
     */
    public static List<SpecialItem> parseData(SpecialResp.DataBean dataBean) {
        ArrayList<SpecialItem> specialItems = new ArrayList<>();
        // The player row is added only when isPlayerShow is 1 and playType is 2 or 3; any other
        // combination skips it.
        if (dataBean.getIsPlayerShow() == 1 && (dataBean.getPlayType() == 2
                || dataBean.getPlayType() == 3)) {
            SpecialItem player = getPlayer(dataBean);
            specialItems.add(player);
        }
        List<SpecialResp.DataBean.BlocksBean> blocks = dataBean.getBlocks();
        if (blocks != null && !blocks.isEmpty()) {
            for (SpecialResp.DataBean.BlocksBean block : blocks) {
                if (!TextUtils.isEmpty(block.getTitle())) {
                    // With titleType 2 and a positive height, the title string is used as the
                    // image URL; titleType 2 with height 0 falls back to a text title.
                    if (block.getTitleType() == 2 && block.getHeight() > 0) {
                        specialItems.add(getImageTitle(block.getTitle(), block.getHeight()));
                    } else {
                        specialItems.add(getTxtTitle(block.getTitle()));
                    }
                }
                List<SpecialResp.DataBean.BlocksBean.ContentsBean> contents = block.getContents();
                if (contents == null || contents.isEmpty()) {
                    continue;
                }
                int composeType = block.getComposeType();
                if (composeType == 2) {
                    SpecialItem list = getList(contents, block.getTitle());
                    list.setOnlyList(true);
                    specialItems.add(list);
                } else if (composeType == 1) {
                    for (SpecialResp.DataBean.BlocksBean.ContentsBean contentsBean : contents) {
                        // Positions 0 and 1 become big images and the rest small; since indexOf
                        // returns the first match, a bean instance repeated later in the list is
                        // laid out as its first occurrence.
                        if (contents.indexOf(contentsBean) <= 1) {
                            specialItems.add(getImageBig(contentsBean, block.getTitle()));
                        } else {
                            specialItems.add(getImageSmall(contentsBean, block.getTitle()));
                        }
                    }
                } else if (composeType == 3) {
                    // The first one or two beans become big images and anything past index 1 goes
                    // into one list; with exactly two contents no list is added. A composeType
                    // other than 1, 2 or 3 adds no content items, only the title.
                    int min = Math.min(2, contents.size());
                    for (int i = 0; i < min; i++) {
                        specialItems.add(getImageBig(contents.get(i), block.getTitle()));
                    }
                    if (contents.size() > 2) {
                        // subList is a view backed by the block's list, so structurally changing
                        // that list afterwards leaves the stored view's behaviour undefined.
                        SpecialItem list = getList(contents.subList(2, contents.size()), block.getTitle());
                        specialItems.add(list);
                    }
                }

            }
        }
        // Back-to-top is appended only when more than two items were produced; for example, a
        // title plus one image gets none.
        if (specialItems.size() > 2) {
            SpecialItem specialItem = new SpecialItem(Type_BackTop);
            specialItem.setSpecialTitle(dataBean.getName());
            specialItems.add(specialItem);
        }
        return specialItems;
    }

    public List<SpecialResp.DataBean.BlocksBean.ContentsBean> getBeans() {
        return beans;
    }

    public SpecialResp.DataBean.BlocksBean.ContentsBean getContentsBean() {
        return contentsBean;
    }

    public int getItemType() {
        return itemType;
    }

    public SpecialPlayerData getPlayerData() {
        return playerData;
    }

    /**
     * Big items return 2 and small ones 1, against 4 for every other type, so two big or four
     * small items add up to one full-width item's span.
     */
    public int getSpan() {
        if (itemType == Type_Image_Big) {
            return 2;
        } else if (itemType == Type_Image_Small) {
            return 1;
        } else {
            return 4;
        }
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public boolean isOnlyList() {
        return onlyList;
    }

    public void setBeans(List<SpecialResp.DataBean.BlocksBean.ContentsBean> beans) {
        this.beans = beans;
    }

    public void setContentsBean(SpecialResp.DataBean.BlocksBean.ContentsBean contentsBean) {
        this.contentsBean = contentsBean;
    }

    public void setPlayerData(SpecialPlayerData playerData) {
        this.playerData = playerData;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
