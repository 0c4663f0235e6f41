/*
 * Adapter listener that invalidates the grid view of the holder given at construction on each
 * refresh, so the grid redraws.
 */
package app.core;

public final class ViewInvalidator implements AdapterListener
{
    public final JsonBuilderHost.MemberHolder holder;
    
    @Override
    public final void refresh() {
        holder.gridView.invalidate();
    }
    
    public ViewInvalidator(final JsonBuilderHost.MemberHolder holder) {
        super();
        this.holder = holder;
    }
}
