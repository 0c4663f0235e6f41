package com.belviza.tvlive2.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.belviza.tvlive2.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another app sets and clears the custom server through the provider; other paths are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomServerProviderTest {

    @Test
    public void setsAndClearsTheCustomServer() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CustomServerProvider.class, "com.belviza.tvlive2.custom_server_provider");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.belviza.tvlive2.custom_server_provider/custom_server");

        ContentValues values = new ContentValues();
        values.put("custom_server", "http://tv.example.com");
        assertEquals(1, resolver.update(uri, values, null, null));
        assertEquals("http://tv.example.com", AppSettings.getInstance(context).getCustomServer());

        values.put("custom_server", "");
        assertEquals(-1, resolver.update(uri, values, null, null));
        assertEquals(-1, resolver.update(Uri.parse("content://com.belviza.tvlive2.custom_server_provider/other"),
                values, null, null));
        assertEquals("http://tv.example.com", AppSettings.getInstance(context).getCustomServer());

        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals("", AppSettings.getInstance(context).getCustomServer());
    }
}
