package support;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.newlive.entity.TimeShiftIndexVipVideoEntity;

import java.util.ArrayList;
import java.util.List;

import common.Presenter;

/**
 * The page index of a long pay programme list: one "start-end" label each 15 programmes, the
 * page of the focused programme marked.
 */
public class VipIndexPresenter extends Presenter {

    public static List<TimeShiftIndexVipVideoEntity> buildIndexes(int pageCount, int itemCount) {
        List<TimeShiftIndexVipVideoEntity> entries = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            entries.add(new TimeShiftIndexVipVideoEntity(i * 15, Math.min((i + 1) * 15, itemCount)));
        }
        return entries;
    }

    @Override
    public PresenterViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PresenterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(PresenterViewHolder holder, Object item) {
        TimeShiftIndexVipVideoEntity entity = (TimeShiftIndexVipVideoEntity) item;
        TextView text = (TextView) holder.view;
        text.setText(entity.getLabel());
        text.setSelected(entity.isFocuse());
    }
}
