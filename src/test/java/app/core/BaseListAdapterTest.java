package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card list under the menu lists (the product list sets its click, focus and edge-key
 * listeners on the handler as ProductListLoader does): cards bound from the items, the listeners
 * told the card's position and item, and the lookups by position.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {
    public final List<Object> events = new ArrayList<>();
    public RecyclerView list;
    public BaseListAdapter adapter;

    public static class TextAdapter extends BaseListAdapter {
        @Override
        public TransitionHelper createDelegate() {
            return new TransitionHelper() {
                @Override
                public TransitionHolder createTransition(ViewGroup parent) {
                    return new TransitionHolder(new TextView(parent.getContext()));
                }

                @Override
                public void setTransition(TransitionHolder holder, Object item) {
                    ((TextView) holder.view).setText((String) item);
                }

                @Override
                public void startTransition(TransitionHolder holder) {
                }
            };
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new TextAdapter();
        list.setAdapter(adapter);
        adapter.setData(Arrays.asList("CCTV-1", "CCTV-2", "CCTV-3"));
        layout();
    }

    public void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
    }

    @Test
    public void cardsShowTheItemsAndAreFoundByPosition() {
        assertEquals(3, adapter.getItemCount());
        TransitionHelper.TransitionHolder second = adapter.getHolder(1);
        assertEquals("CCTV-2", ((TextView) second.view).getText().toString());
        assertEquals(1, adapter.getHolderPosition(second));
        assertEquals(2, adapter.indexOf("CCTV-3"));
        assertNull(adapter.getItem(3));
        assertNull(adapter.getItem(-1));

        adapter.setData(Arrays.asList("BTV"));
        layout();
        assertEquals(1, adapter.getItemCount());
        assertEquals("BTV", ((TextView) adapter.getHolder(0).view).getText().toString());
        assertNull(adapter.getHolder(1));
    }

    @Test
    public void listenersHearTheCardPositionAndItem() {
        adapter.handler.clickCallback = new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int index, TransitionHelper.TransitionHolder helper, Object item) {
                events.add("click " + index + " " + item);
            }
        };
        adapter.handler.focusCallback = new ItemBinder() {
            @Override
            public void bindView(View view, TransitionHelper.TransitionHolder holder, Object item, int position, boolean selected) {
                events.add("focus " + position + " " + item + " " + selected);
            }
        };
        adapter.handler.edgeCallback = new KeyActionListener() {
            @Override
            public boolean onKey(View view, TransitionHelper.TransitionHolder holder, int keyCode) {
                events.add("edge " + keyCode);
                return true;
            }
        };
        View card = adapter.getHolder(1).view;
        assertTrue(card.performClick());
        assertTrue(card.requestFocus());
        // nothing left of a card in a vertical list: the left edge (code 0) is reported
        assertTrue(card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(Arrays.asList("click 1 CCTV-2", "focus 1 CCTV-2 true", "edge 0"), events);
    }
}
