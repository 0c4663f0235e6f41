/*
 * Turns one entry of a member-center grid list into a JSONObject holding its name, type, jump type
 * and the channel and channel group it points to. It also adds the owning data bean's title as
 * rowName. The list is raw, so each element is cast to GridListBean when read.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.entity.MemberCenterResponse;

import java.util.List;

import org.json.JSONObject;

public class GridJsonBuilder extends BaseListBuilder {

    public final List gridItems;
    public final MemberCenterResponse.DataBean dataBean;

    public GridJsonBuilder(JsonBuilderHost builder, String title, String puid, String rowId, List commentItem, MemberCenterResponse.DataBean dataBean) {
        super(title, puid, rowId);
        this.gridItems = commentItem;
        this.dataBean = dataBean;
    }

    @Override
    public JSONObject buildItemJson(int index) {
        // Any failure returns null; this covers an index outside the list, an element of another
        // type or a JSON error.
        try {

            MemberCenterResponse.DataBean.GridListBean item = (MemberCenterResponse.DataBean.GridListBean) this.gridItems.get(index);
            JSONObject jsonObject = new JSONObject();

            String name = item.getName();
            // Null or empty names are written as "", so the name key is always present.
            if (TextUtils.isEmpty(name)) {
                jsonObject.put("name", "");
            } else {
                jsonObject.put("name", name);
            }
            jsonObject.put("type", item.getTypeStr());
            jsonObject.put("jump_type", item.getJumpTypeStr());
            jsonObject.put("channelName", item.getChannelName());
            jsonObject.put("channelId", item.getChannelId());
            jsonObject.put("channelGroupName", item.getGroupName());
            jsonObject.put("channelGroupId", item.getGroupId());
            String title = this.dataBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            jsonObject.put("rowName", title);
            return jsonObject;
        } catch (Exception e) {
        }
        return null;
    }
}
