/*
 * List adapter base that inflates a row from getLayoutId only when no recycled view is offered,
 * and stores the holder from createHolder in the view's tag. It calls bindView with the view and
 * holder on every call, whether the view is fresh or recycled. Subclasses supply those three
 * methods.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基于viewholder的BaseListAdapter
 */
public abstract class ViewHolderAdapter extends BaseListAdapter2{
	public LayoutInflater inflater;
	public Context context;

	public ViewHolderAdapter(Context context) {
		// The application context is kept instead of the one passed in, and the inflater is built
		// from it.
		this.context = context.getApplicationContext();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with no parent ignores the row root's layout parameters. The tag set here
			// is what lets a recycled view hand back its holder in the else branch.
			convertView = inflater.inflate(getLayoutId(), null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(convertView, holder, position);
		return convertView;
	}

	public abstract int getLayoutId();

	public abstract ViewHolder createHolder(View v);

	public abstract void bindView(View convertView, ViewHolder holder, int pos);

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface ViewHolder{

	}
}
