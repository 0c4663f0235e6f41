package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvcore.redenve.entity.RedEnveInfo;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * The red envelope answer read at start: the envelope on success, the server's code when it
 * refuses (13005 marks one already received), nothing without data.
 */
public class CacheCallbackTest {

    private static Response answer(String json) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://api.tvportal.example/api/redpack/info").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json))
                .build();
    }

    @Test
    public void answersBecomeEnvelopeCodeOrNothing() throws Exception {
        CacheCallback parser = new CacheCallback();
        Object envelope = parser.parse(answer("{\"errcode\":0,\"data\":{\"rewardsType\":2,\"countDown\":5}}"));
        assertTrue(envelope instanceof RedEnveInfo);
        assertEquals(2, ((RedEnveInfo) envelope).getRewardsType());
        assertEquals(13005, parser.parse(answer("{\"errcode\":13005,\"errmsg\":\"received\"}")));
        assertNull(parser.parse(answer("{\"errcode\":0}")));
    }
}
