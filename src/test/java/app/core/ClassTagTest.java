package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralredor.tvcore.coupons.model.CouponInfo;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answers read by class (NetLogUtils.enqueueRequest): the coupons received come as a JSON
 * array and reach CouponsLoadCallback as a list, other answers as one object, a failed answer
 * as an error.
 */
public class ClassTagTest {

    public static Response answer(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/api/coupon/receive").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("x")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    @Test
    public void arraysAreListsObjectsAreObjectsFailuresAreErrors() throws Exception {
        ClassTag tag = new ClassTag(CouponInfo.class);
        List<?> coupons = (List<?>) tag.parse(answer(200, "[{\"deductType\":1,\"deductNum\":85},{\"deductType\":2,\"deductNum\":500}]"));
        assertEquals(2, coupons.size());
        assertEquals(85, ((CouponInfo) coupons.get(0)).getDeductNum());
        assertEquals(2, ((CouponInfo) coupons.get(1)).getDeductType());

        CouponInfo one = (CouponInfo) tag.parse(answer(200, " {\"deductType\":2,\"etime\":1700000000}"));
        assertEquals(1700000000L, one.getEtime());

        try {
            tag.parse(answer(500, "[]"));
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("500"));
        }
    }
}
