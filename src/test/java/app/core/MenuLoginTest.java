package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belviza.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The channel menu's login panel (LoginPresenter2 with its MenuLoginView): shown, it sits in the
 * menu's login container and polls a WX code for the entry it was opened for; the title's lines
 * after the first are smaller; when the menu hides it leaves the container and the poll stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuLoginTest {

    public static class MenuPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            FrameLayout container = new FrameLayout(inflater.getContext());
            container.setId(R.id.frame_login_container);
            root.addView(container);
            return root;
        }
    }

    @Test
    public void panelShowsInTheMenuAndStopsWhenTheMenuHides() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreenAdapter.getInstance(activity);
        LoginManager.instance.init(activity.getApplicationContext(), "test");
        MenuPage page = new MenuPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        LoginPresenter2 panel = new LoginPresenter2(page);
        ViewGroup container = page.getView().findViewById(R.id.frame_login_container);
        panel.container = container;
        panel.showLogin(null, "menu_login", true);

        MenuLoginView view = panel.loginView;
        assertNotNull(view);
        assertSame(view.contentView, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(view.started);
        assertTrue(view.qrPresenter.polling);
        assertEquals("menu_login", view.qrPresenter.session);
        assertEquals(10, view.qrPresenter.tab);

        panel.setTitle("Log in\nScan the code");
        Spanned title = (Spanned) view.titleView.getText();
        AbsoluteSizeSpan[] spans = title.getSpans(0, title.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(6, title.getSpanStart(spans[0]));
        assertEquals(view.subtitleTextSize, spans[0].getSize());

        panel.onVisibilityChanged(true);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(view.started);
        assertFalse(view.qrPresenter.polling);

        panel.showLogin(null, "menu_login", true);
        assertSame(view, panel.loginView);
        assertSame(view.contentView, container.getChildAt(0));
    }
}
