package com.ralredor.tvlive2.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.ContextPatcher;

/**
 * Another app asks the stream config through the provider's call("queryStreamConfig") and sets
 * it through update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamProviderTest {

    @Test
    public void answersAndSetsTheStreamConfig() {
        Application app = RuntimeEnvironment.getApplication();
        ContextPatcher.attach(app);
        Robolectric.setupContentProvider(StreamProvider.class, "com.belviza.tvlive2.provider.config");
        ContentResolver resolver = app.getContentResolver();
        String stream = "content://com.belviza.tvlive2.provider.config/stream";

        Bundle config = resolver.call(android.net.Uri.parse(stream), "queryStreamConfig", stream, null);
        assertFalse(config.getBoolean("provide_stream"));

        ContentValues values = new ContentValues();
        values.put("provide_stream", true);
        assertEquals(1, resolver.update(android.net.Uri.parse(stream), values, null, null));
        assertTrue(resolver.call(android.net.Uri.parse(stream), "queryStreamConfig", stream, null).getBoolean("provide_stream"));

        String other = "content://com.belviza.tvlive2.provider.config/other";
        assertNull(resolver.call(android.net.Uri.parse(stream), "queryStreamConfig", other, null));
        assertEquals(-1, resolver.update(android.net.Uri.parse(other), values, null, null));
    }
}
