package com.ralrebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.ad.template.task.TemplateRequestTask;

import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.api.IAd;
import com.ralrebex.sdk.ad.api.OnAdListener;
import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.cache2.StorageUtils;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.Advertisement;
import com.ralrebex.sdk.ad.request.RequestAdTask;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.standin.AdService;
import com.ralrebex.standin.StandInProxy;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The ad SDK starts, asks the ad service (the stand-in, through the JVM's proxy setting) for its
 * config and takes it; a splash ad asked for gets the service's answer: no ad, and no materials to
 * prepare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in by the JVM's trust-store setting
public class SdkApiTest {

    public StandInProxy proxy;

    @After
    public void tearDown() throws Exception {
        SdkApi.release();
        if (proxy != null) {
            proxy.stop();
        }
    }

    public AdService startSdk() throws Exception {
        CommonAdApi.INSTANCE = null; // a new process: CommonAdApi starts once per process
        AdService service = new AdService();
        proxy = new StandInProxy(service);
        proxy.start(Files.createTempDirectory("standin").toFile());
        SdkApi.init(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "YOUR_PUBLIC_KEY", 1001, false);
        return service;
    }

    @Test
    public void sdkStartsAndTakesTheConfigOfTheAdService() throws Exception {
        AdService service = startSdk();

        for (int i = 0; i < 200 && CommonAdApi.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(service.requests.toString(), service.requests.contains("tvsdk.adplatform.example /api/tvsdk/config"));
        assertNotNull(CommonAdApi.getInstance().getConfig());
        assertEquals("false", CommonAdApi.getInstance().getConfig().getParam("column_ad_switch"));
    }

    @Test
    public void splashAdOfTheAdServiceIsNone() throws Exception {
        AdService service = startSdk();
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        IAd splash = AdApi.getInstance().createSplashAd(context);
        splash.setOnAdListener(new OnAdListener() {
            public void onAdTrigger() {}
            public void onAdDisplay() {}
            public void onAdFinish() {}
            public void onAdFail(Throwable error) {
                failure.set(error);
            }
            public void onAdSkip() {}
            public void onAdClose() {}
            public void onAdTerminate() {}
        });
        splash.open();

        for (int i = 0; i < 200 && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(service.requests.toString(), service.requests.contains("api.adservice.example /api/tvsdk/check/v2"));
        assertEquals("request result is null", failure.get().getMessage());
        assertFalse(splash.isDisplaying());
        // the failed ad then has the splash materials prepared: none
        for (int i = 0; i < 200 && !service.requests.contains("tvsdk.example /api/tvsdk/prepare"); i++) {
            Thread.sleep(20);
        }
        assertTrue(service.requests.toString(), service.requests.contains("tvsdk.example /api/tvsdk/prepare"));
    }

    @Test
    public void anAdOfTwoMaterialsKeepsItsCachedFirstMaterial() throws Exception {
        startSdk();
        File first = new File(StorageUtils.getAdResourceDir(RuntimeEnvironment.getApplication()), "a1.jpg");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        AdMaterial material1 = new AdMaterial();
        material1.md5 = "a1";
        AdMaterial material2 = new AdMaterial();
        material2.md5 = "b2";
        Advertisement ad = new Advertisement();
        ad.materials = Arrays.asList(material1, material2);
        final AtomicReference<Advertisement> ready = new AtomicReference<>();

        AdMaterialCache.cacheFirstMaterial(ad, new RequestAdTask.AdRequestListener() {
            public void onAdReady(Advertisement advertisement) {
                ready.set(advertisement);
            }
            public void onError(Throwable error) {}
        });

        assertEquals(ad, ready.get());
        // the first material is shown from this file, so caching the second keeps it
        assertTrue(first.exists());
    }

    @Test
    public void aTemplateRequestHandsItsAnswerToTheListener() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t", exchange -> {
            byte[] answer = "{\"code\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        final AtomicReference<String> answer = new AtomicReference<>();
        try {
            new TemplateRequestTask(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/t", "",
                    new ResultListener<String>() {
                        public void onSuccess(String result) {
                            answer.set(result);
                        }
                        public void onFailed(String error) {
                            answer.set("failed: " + error);
                        }
                    }).run();
        } finally {
            server.stop(0);
        }
        assertEquals("{\"code\":0}", answer.get());
    }
}
