/*
 * Performs the ad request off the main thread. doInBackground builds the signed parameter map,
 * posts it to ServerUrls.adsUrl and parses the reply, and onPostExecute turns the result into
 * exactly one listener call. Every failure comes out as a null response and so as onFail: wrong
 * arguments, an exception, an empty body, unparsable JSON or a non-zero result code.
 */
package com.ralrebex.ad.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ralrebex.ad.KyAdManager;
import com.ralrebex.ad.model.AdResponse;
import com.ralrebex.ad.sign.SignUtil;
import com.ralrebex.info.DeviceInfo;
import com.ralrebex.liveapp.sdk.process.ServerUrls;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.request.HttpClient2;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdTask extends AsyncTask<String,Void,AdResponse>{
    private RequestListener listener;

    public interface  RequestListener{
        void onSuccess(AdResponse adResponse);
        void onFail();
    }
    /**
     * The listener is required up front because deliverResult calls it without a null check.
     */
    public RequestAdTask(RequestListener listener){
        if (listener ==null){
            throw new IllegalArgumentException("RequestAdTask, listener can not be null");
        }
        this.listener =listener;
    }

    @Override
    protected AdResponse doInBackground(String... params) {
        return requestAd(params);
    }

    @Override
    protected void onPostExecute(AdResponse adResponse) {
        deliverResult(adResponse);
    }

    protected AdResponse requestAd(String... params){
        AdResponse adResponse =null;
        // Exactly two arguments are expected, app id then place id, in the order SplashAdImpl
        // passes them.
        if (params ==null || params.length !=2){
            return adResponse;
        }
        String result;
        try{
            // buildParams runs inside the try, so an exception while gathering device data also
            // ends as a failure.
            HashMap<String,String> pairs =buildParams(params[0],params[1]);
            result =HttpClient2.post(ServerUrls.adsUrl, pairs);
        }catch (Exception e){
            e.printStackTrace();
            return adResponse;
        }
        LogUtil.debug("","request ad result =" +result);
        if (!TextUtils.isEmpty(result)){
            try{
                JSONObject jsonObject =new JSONObject(result);
                AdResponse response =AdResponse.parse(jsonObject);
                // Only a response with result_code 0 is kept; any other code leaves adResponse
                // null.
                if (response.isSuccess()){
                    adResponse =response;
                    LogUtil.debug("RequestAdTask", "adResponse = " + adResponse);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return adResponse;
    }

    /**
     * Runs on the main thread through onPostExecute, so listener callbacks may touch UI state.
     */
    protected void deliverResult(AdResponse adResponse){
        if (adResponse !=null){
            listener.onSuccess(adResponse);
        }else{
            listener.onFail();
        }
    }

    /**
     * Needs KyAdManager to already hold a context. request_id and timestamp change on each call,
     * so no two requests carry the same signature input.
     */
    private HashMap<String, String> buildParams(String appId, String placeId) {
        Context context = KyAdManager.getInstance().getContext();
        HashMap<String, String> commonParams = new HashMap<String, String>();
        commonParams.put("pkg", context.getPackageName());
        commonParams.put("app_id", appId);
        commonParams.put("place_id", placeId);
        commonParams.put("request_id", UUID.randomUUID().toString());
        commonParams.put("mac", DeviceInfo.getMacAddress());
        commonParams.put("model",DeviceInfo.getModel());
        int[] screenSize =DeviceInfo.getScreenSize(context);
        // Entries 0 and 1 of the array are joined with '*', for example 1080 and 1920 become
        // "1080*1920".
        commonParams.put("screen_size",screenSize[0]+"*"+screenSize[1]);
        commonParams.put("ip", DeviceInfo.getIpInfo(context).get("ip"));
        // This is the platform API level of the device, not a version of this library.
        commonParams.put("sdk_version", Build.VERSION.SDK_INT +"");
        commonParams.put("timestamp",System.currentTimeMillis()+"");
        commonParams.put("api_version", "1.0.0");
        commonParams.put("os_version", DeviceInfo.getOsVersion());
        commonParams.put("vendor", DeviceInfo.getVendor());
        commonParams.put("android_id", DeviceInfo.getAndroidId(context));
        LogUtil.debug("RequestAdTask","getRequestAdParams = " + commonParams);
        // The signature is computed over every other parameter before "sign" itself is added, so
        // it never covers its own value.
        String sign = SignUtil.sign(commonParams);
        commonParams.put("sign", sign);
        return commonParams;
    }
}
