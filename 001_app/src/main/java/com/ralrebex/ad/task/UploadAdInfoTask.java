package com.ralrebex.ad.task;

import android.os.AsyncTask;

import com.ralrebex.liveapp.sdk.util.AppLog;
import com.ralrebex.liveapp.sdk.util.HttpClient;

/**
 * Posts to each back url in turn with null parameters. A failure on one url is logged and the
 * remaining urls are still tried.
 */
public class UploadAdInfoTask extends AsyncTask<String,Void,Void>{

    @Override
    protected Void doInBackground(String... params) {
        return upload(params);
    }

    protected Void upload(String... params){
        if (params !=null && params.length >0){
            for (String param:params){
                String result ;
                try{
                    result =HttpClient.post(param, null);
                    AppLog.log("UploadAdInfoTask",String.format("%s back url, result = %s", param, result));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
