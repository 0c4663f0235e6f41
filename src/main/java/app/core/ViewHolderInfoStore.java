/*
 * Records the item bounds captured for each RecyclerView ViewHolder before and after a layout
 * pass, plus a pre-layout mark, in pooled InfoRecords kept in an ArrayMap. The set methods create
 * a record on first use and OR in a flag. popFromStep hands back one saved bounds and clears its
 * flag, and returns the record to the pool once neither bounds remains. removeViewHolder drops a
 * holder from the changed-holder map and from the record map.
 */
package app.core;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 该类跟踪每个视图支架在预布局模式和后布局模式中的状态
 */
public class ViewHolderInfoStore {

    /**
     * 每个ViewHolder对应的状态记录
     */
    public final ArrayMap<RecyclerView.ViewHolder,
            InfoRecord> viewHolderInfo = new ArrayMap<>();

    /**
     * 发生变化的ViewHolder
     */
    public final LongSparseMap<RecyclerView.ViewHolder> changedHolders = new LongSparseMap<>();

    /**
     * 检查给定的ViewHolder是否设置了{@link InfoRecord#PRE_LAYOUT_FLAG}
     */
    public boolean hasPreLayoutFlag(RecyclerView.ViewHolder holder) {
        // A holder with no record counts as not marked.
        InfoRecord record = viewHolderInfo.get(holder);
        return (record != null) &&
                ((record.flags & InfoRecord.PRE_LAYOUT_FLAG) != 0);
    }

    /**
     * 为给定的ViewHolder设置{@link InfoRecord#PRE_LAYOUT_FLAG}
     *
     * @param viewHolder 视图支架
     */
    public void setPreLayoutFlag(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = viewHolderInfo.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            viewHolderInfo.put(viewHolder, record);
        }
        // Only sets a bit, so any saved bounds and other flags in the record are kept.
        record.flags |= InfoRecord.PRE_LAYOUT_FLAG;
    }

    /**
     * 保存后布局信息
     *
     * @param holder 视图支架
     * @param info   新的边界信息
     */
    public void setPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = viewHolderInfo.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            viewHolderInfo.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= InfoRecord.POST_FLAG;
    }

    /**
     * 保存预布局信息
     *
     * @param viewHolder 视图支架
     * @param info       预布局的边界信息
     */
    public void setPreInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = viewHolderInfo.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            viewHolderInfo.put(viewHolder, record);
        }
        record.preInfo = info;
        record.flags |= InfoRecord.PRE_FLAG;
    }

    /**
     * 清除给定的ViewHolder的{@link InfoRecord#PRE_LAYOUT_FLAG}
     *
     * @param holder 视图支架
     */
    public void clearPreLayoutFlag(RecyclerView.ViewHolder holder) {
        InfoRecord record = viewHolderInfo.get(holder);
        if (record == null) {
            return;
        }
        // The record stays in the map even if no flag is left; only popFromStep or
        // removeViewHolder recycle it.
        record.flags &= ~InfoRecord.PRE_LAYOUT_FLAG;
    }

    /**
     * 取出并清除给定ViewHolder在指定步骤(PRE或POST)中保存的信息,
     * 两者都已取出时回收该记录
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popFromStep(RecyclerView.ViewHolder viewHolder, int flags) {
        final int index = viewHolderInfo.indexOfKey(viewHolder);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = viewHolderInfo.valueAt(index);
        // flags must be exactly PRE_FLAG or POST_FLAG; any other value throws, after its bits have
        // already been cleared. Example: popping PRE_FLAG from a record with flags 12 (PRE 4 plus
        // POST 8) leaves 8, returns preInfo and keeps the record.
        if (record != null && ((record.flags & flags) != 0)) {
            record.flags &= ~flags;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flags == InfoRecord.PRE_FLAG) {
                info = record.preInfo;
            } else if (flags == InfoRecord.POST_FLAG) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // 两种信息都已取出时把记录移除
            if ((record.flags & (InfoRecord.PRE_FLAG | InfoRecord.POST_FLAG)) == 0) {
                // The record is removed from the map before recycle resets it and pools it.
                viewHolderInfo.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    /**
     * 移除给定ViewHolder的全部记录
     *
     * @param viewHolder ViewHolder
     */
    public void removeViewHolder(RecyclerView.ViewHolder viewHolder) {
        // gc is run whenever garbage is set, before values is read by index up to size.
        if (changedHolders.garbage) {
            changedHolders.gc();
        }
        for (int i = changedHolders.size - 1; i >= 0; i--) {
            if (changedHolders.garbage) {
                changedHolders.gc();
            }
            // Holders are matched by identity, and the scan runs from the end, so only the last
            // matching slot is marked DELETED and flagged as garbage.
            if (viewHolder == changedHolders.values[i]) {
                Object[] elements = changedHolders.values;
                if (elements[i] != LongSparseMap.DELETED) {
                    elements[i] = LongSparseMap.DELETED;
                    changedHolders.garbage = true;
                }
                break;
            }
        }
        // The record, if any, goes back to the pool whatever its flags are.
        final InfoRecord record = viewHolderInfo.remove(viewHolder);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    public interface ProcessCallback {

    }

    /**
     * Pooled per-holder state; flags combine PRE_LAYOUT_FLAG (1), PRE_FLAG (4) and POST_FLAG (8).
     */
    public static class InfoRecord {

        // setPreLayoutFlag设置的标记
        static final int PRE_LAYOUT_FLAG = 1;
        // 已保存preInfo
        static final int PRE_FLAG = 1 << 2;
        // 已保存postInfo
        static final int POST_FLAG = 1 << 3;

        // 预布局时的信息
        // 如果标记中包含PRE_FLAG位
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        // 后布局时的信息
        // 如果标记中包含POST_FLAG位
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        /**
         * 状态标记
         */
        public int flags;

        /**
         * Shared by every store; obtain falls back to a new record when acquire returns null.
         */
        public static ObjectPool<InfoRecord> pool = new ObjectPool2<>(20);

        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return (record == null) ? new InfoRecord() : record;
        }

        public static void recycle(InfoRecord record) {
            // Cleared before release so a reused record starts with no flags or bounds.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

    }

}
