/*
 * Posts to each given url in turn on a background thread, with no parameters, and logs each reply.
 * A failed post is printed, and the loop moves on to the next url; nothing is returned to the
 * caller.
 */
package com.ralrebex.ad.task;

import android.os.AsyncTask;

import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.request.HttpClient2;

public class UploadAdInfoTask extends AsyncTask<String,Void,Void>{

    @Override
    protected Void doInBackground(String... params) {
        return upload(params);
    }

    protected Void upload(String... params){
        // Null or empty input does nothing, so an empty url array is harmless.
        if (params !=null && params.length >0){
            for (String param:params){
                String result ;
                try{
                    result =HttpClient2.post(param, null);
                    LogUtil.debug("UploadAdInfoTask",String.format("%s back url, result = %s", param, result));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
