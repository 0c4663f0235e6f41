package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.setview.SetView;
import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The settings sheet's wheels as the settings dialog builds them (SetView over a WheelItemAdapter
 * of wheel adapters): left/right pick a column, wrapping at the ends, and only that column is
 * highlighted; up/down move the column's wheel, which stops at the ends of a short list and wraps
 * around a long one; a move tells the sheet's listeners the new item and column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class SettingsWheelTest {
    private SetView setView;
    private WheelItemAdapter adapter;
    private final List<int[]> changed = new ArrayList<>();
    private final List<int[]> scrolled = new ArrayList<>();

    @Before
    public void openSheet() {
        Application app = RuntimeEnvironment.getApplication();
        ViewFactoryInstaller.getInstance(app).init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_setting, null);
        activity.setContentView(root);
        setView = root.findViewById(R.id.set_view);
        List<WheelAdapterBase> wheels = new ArrayList<>();
        wheels.add(new WheelAdapter<>(activity, new String[]{"add"}, "", 0, false));
        wheels.add(new WheelTextAdapter<>(activity, new String[]{"a", "b", "c"}, "short", 1));
        wheels.add(new WheelTextAdapter<>(activity, new String[]{"1", "2", "3", "4", "5", "6"}, "long", 5));
        adapter = new WheelItemAdapter(activity, wheels);
        setView.setViewAdapter(adapter);
        setView.itemSelectListeners.add(new OnItemChangeListener() {
            @Override
            public void onItemChanged(SetView view, int index, int column) {
                changed.add(new int[]{index, column});
            }
        });
        setView.scrollListeners.add(new OnSetScrollListener() {
            @Override
            public void onItemSelected(SetView view, int oldPosition, int newPosition) {
            }

            @Override
            public void onScrolled(SetView view, int oldValue, int newValue, int column) {
                scrolled.add(new int[]{oldValue, newValue, column});
            }
        });
        settle();
    }

    /** Runs the main looper while moving the clock on, so that scroll animations end. */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        looper.idle();
    }

    private WheelView wheel(int column) {
        for (int i = 0; i < setView.mItemsLayout.getChildCount(); i++) {
            WheelView wheel = (WheelView) setView.mItemsLayout.getChildAt(i);
            if (wheel.adapter == adapter.getAdapter(column)) {
                return wheel;
            }
        }
        throw new AssertionError("no wheel for column " + column);
    }

    private void press(int column, int keyCode) {
        wheel(column).onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        settle();
    }

    @Test
    public void columnSelectionWrapsAndHighlightsOnlyTheSelectedColumn() {
        setView.setSelection(1);
        settle();
        assertEquals(1, setView.mSelectedPosition);
        assertTrue(adapter.getAdapter(1).highlighted);
        assertFalse(adapter.getAdapter(0).highlighted);

        setView.setSelection(-1);
        settle();
        assertEquals(2, setView.mSelectedPosition);
        assertTrue(adapter.getAdapter(2).highlighted);
        assertFalse(adapter.getAdapter(1).highlighted);

        setView.setSelection(3);
        settle();
        assertEquals(0, setView.mSelectedPosition);
    }

    @Test
    public void upDownMoveTheWheelStoppingAtTheEndsOfAShortList() {
        press(1, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, wheel(1).getCurrentItem());
        assertEquals(2, adapter.getAdapter(1).currentIndex);
        int[] last = scrolled.get(scrolled.size() - 1);
        assertEquals(1, last[0]);
        assertEquals(2, last[1]);
        assertEquals(1, last[2]);
        int[] applied = changed.get(changed.size() - 1);
        assertEquals(2, applied[0]);
        assertEquals(1, applied[1]);

        press(1, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, wheel(1).getCurrentItem());

        press(1, KeyEvent.KEYCODE_DPAD_UP);
        press(1, KeyEvent.KEYCODE_DPAD_UP);
        press(1, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, wheel(1).getCurrentItem());
    }

    @Test
    public void aTouchedRowIsNoLongerPaintedPressedOnceTheFingerLifts() {
        WheelView wheel = wheel(1);
        float y = wheel.getPaddingTop() + wheel.getTitleHeight() + wheel.getItemHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals(0, wheel.clickItem);
        wheel.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(-1, wheel.clickItem);
    }

    @Test
    public void aSheetDrawsBeforeItHasColumns() {
        View root = LayoutInflater.from(setView.getContext()).inflate(R.layout.dialog_setting, null);
        SetView empty = root.findViewById(R.id.set_view);
        empty.draw(new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aNewAdapterAfterLayoutGetsAColumnForEachWheel() {
        assertTrue(setView.mAvailableWidth > 0);
        List<WheelAdapterBase> wheels = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            wheels.add(new WheelTextAdapter<>(setView.getContext(), new String[]{"a", "b"}, "c" + i, 0));
        }
        setView.setViewAdapter(new WheelItemAdapter(setView.getContext(), wheels));
        settle();
        assertEquals(5, setView.mItemsLayout.getChildCount());
    }

    @Test
    public void aListLongerThanTheWheelWrapsAround() {
        press(2, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, wheel(2).getCurrentItem());
        assertEquals(0, adapter.getAdapter(2).currentIndex);
        press(2, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(5, wheel(2).getCurrentItem());
    }

    @Test
    public void theBaseAdapterBindsEachLayoutWithItsOwnHolder() {
        final List<String> bound = new ArrayList<>();
        class Holder implements BaseViewAdapter.ViewHolder {
            final String kind;
            Holder(String kind) {
                this.kind = kind;
            }
        }
        BaseViewAdapter plain = new BaseViewAdapter(setView.getContext()) {
            public void bindAltViewHolder(View view, ViewHolder holder) {
                bound.add("title:" + ((Holder) holder).kind);
            }
            public void bindViewHolder(View view, ViewHolder holder, int i) {
                bound.add("row:" + ((Holder) holder).kind);
            }
            public ViewHolder createAltViewHolder(View view) {
                return new Holder("title");
            }
            public ViewHolder createViewHolder(View view) {
                return new Holder("row");
            }
            public int getAltLayoutId() {
                return R.layout.item_set_view_text_wheel;
            }
            public int getLayoutId() {
                return R.layout.item_set_view_favorite_wheel;
            }
            public int getItemsCount() {
                return 1;
            }
        };
        plain.getItemView(0, null, null);
        plain.getFooterView(null, null);
        assertEquals("[row:row, title:title]", bound.toString());
    }

    private AbstractActionBarView actionBar() {
        AbstractActionBarView bar = new AbstractActionBarView(setView.getContext(), null) {
            public void setContentHeight(int height) {
            }
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
        ((Activity) setView.getContext()).addContentView(bar, new ViewGroup.LayoutParams(100, 40));
        settle();
        return bar;
    }

    @Test
    public void aBarFadedOutEndsHidden() {
        AbstractActionBarView bar = actionBar();
        bar.animateVisibility(View.GONE, 100);
        settle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(null, bar.currentAnim);
    }

    @Test
    public void aFadeOutCancelledByAFadeInLeavesTheBarShown() {
        AbstractActionBarView bar = actionBar();
        bar.animateVisibility(View.GONE, 1000);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && bar.getAlpha() == 1f; i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        bar.animateVisibility(View.VISIBLE, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getAlpha() > 0f);
    }
}
