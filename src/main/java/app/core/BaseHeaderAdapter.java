/*
 * Abstract adapter contract supplying separate views for list items, one header and one footer,
 * each built from an optional convertView, plus the item count.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeaderAdapter extends ChangeNotifier implements ItemCountProvider {
    
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
    
    public abstract View getHeaderView(View convertView, ViewGroup parent);
    
    public abstract View getFooterView(View convertView, ViewGroup parent);
    
    /**
     * 获取数据项总数
     * @return 数据项数量
     */
    @Override
    public abstract int getItemsCount();
}
