/*
 * Drives a one-shot splash ad: fetchAdInfo starts a RequestAdTask whose callback stores the ad's
 * back urls and passes the ad JSON to the caller's listener. displayed later posts those urls
 * through an UploadAdInfoTask. The fetching and fetched flags allow one request per instance, and
 * displayReported allows one report per instance.
 */
package com.ralrebex.ad;

import com.ralrebex.ad.model.AdBean;
import com.ralrebex.ad.model.AdResponse;
import com.ralrebex.ad.sdk.ISplashAd;
import com.ralrebex.ad.sdk.OnFetchAdListener;
import com.ralrebex.ad.task.RequestAdTask;
import com.ralrebex.ad.task.UploadAdInfoTask;
import com.ralrebex.sdk.ad.util.LogUtil;

import java.util.List;

class SplashAdImpl implements ISplashAd{
    /**
     * fetching is true while a request is in flight. fetched becomes true after either outcome, so
     * a failed fetch also blocks any retry on this instance.
     */
    private boolean fetching,fetched;
    /**
     * Set only in the success callback and null until then, so calling displayed before a
     * successful fetch uploads nothing.
     */
    private List<String> backUrls;
    private boolean displayReported;
    private String appId;
    private RequestAdTask adInfoTask;

    public SplashAdImpl(String appId){
        this.appId =appId;
    }

    @Override
    public void fetchAdInfo(final OnFetchAdListener listener) {
        if (listener ==null){
            throw new IllegalArgumentException("request ad info, listener can't be null");
        }

        if (fetched){
            listener.onFetchAdInfoFail("you has fetched ad info, you can fetch ad info only once");
        }else if (fetching){
            listener.onFetchAdInfoFail("you are fetching ad info");
        }else{
            fetching =true;
            // The callbacks run from the task's onPostExecute, on the main thread, so the flags
            // are only changed there after the request starts.
            adInfoTask =new RequestAdTask(new RequestAdTask.RequestListener(){

                @Override
                public void onSuccess(AdResponse adResponse) {
                    LogUtil.debug("SplashAd", "fetch ad info success");
                    fetching =false;
                    fetched =true;
                    AdBean adBean =adResponse.getAdBean();
                    backUrls =adBean.getBackUrls();
                    listener.onFetchAdInfoSuccess(adBean.toJson());
                }

                @Override
                public void onFail() {
                    fetching =false;
                    fetched =true;
                    listener.onFetchAdInfoFail("fetch ad info fail");
                }
            });

            // "10008" is passed as the place id, the second of the exactly two arguments
            // RequestAdTask accepts.
            adInfoTask.execute(appId, "10008");
        }

    }

    @Override
    public void displayed() {
        if (!displayReported){
            // The flag is set even when there are no urls, so a later call never uploads.
            displayReported =true;
            if (backUrls !=null && backUrls.size()>0){
                int size =backUrls.size();
                String[] urls =new String[size];
                for (int i=0;i<size;i++){
                    urls[i] =backUrls.get(i);
                }
                new UploadAdInfoTask().execute(urls);
            }
        }
    }
}
