package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The image view that loads its picture from a URL through an ImageLoader once it is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkImageViewTest {

    @Test
    public void theUrlGivenIsLoadedOnceTheViewIsLaidOut() {
        final List<String> asked = new ArrayList<String>();
        ImageLoader loader = new ImageLoader() {
            @Override
            public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight,
                                      ImageView.ScaleType scaleType) {
                asked.add(url);
                return new ImageContainer(url);
            }
        };
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageUrl("http://images.example/poster.png", loader);
        view.layout(0, 0, 120, 80);

        assertEquals("[http://images.example/poster.png]", asked.toString());
    }
}
