package com.ralredor.tvcore.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralredor.standin.ApiServer;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;

import app.core.ApiEndpoint;
import app.core.ClassTag;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The config documents (POST /api/pay/documents naming the document): the server stand-in answers
 * the document of its data file, which the program's parser reads into its response class; a
 * document it doesn't have fails the request.
 */
public class PlayConfigDocumentTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private Response ask(String document) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"document\":\"" + document + "\"}");
        Request request = new Request.Builder().url(ApiServer.start().url() + ApiEndpoint.API_PLAY_CONFIG.path).post(body).build();
        return new OkHttpClient().newCall(request).execute();
    }

    @Test
    public void theDocumentOfTheDataFileIsReadAndAnUnknownOneFails() throws Exception {
        PlayConfigResponse config = (PlayConfigResponse) new ClassTag(PlayConfigResponse.class).parse(ask("playConfig"));
        assertEquals(ApiServer.instance.documents.getJSONObject("playConfig").getString("loadingTimeout"), config.getLoadingTimeout());
        assertEquals("5", config.getBufferTimeoutPeriod());
        try {
            new ClassTag(PlayConfigResponse.class).parse(ask("noSuchDocument"));
            fail();
        } catch (IOException expected) {
            // response code 404
        }
    }
}
