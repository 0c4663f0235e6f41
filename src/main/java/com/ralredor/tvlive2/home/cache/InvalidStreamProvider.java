/*
 * Supplies replacement stream URLs to the player when a stream turns invalid. A static observer
 * stores the invalid-stream list carried by incoming ads, and every instance reads that one list.
 * The listener from getPlayerCallback forwards the player's invalid, retry and fail events to the
 * StreamListener, and turns an invalid event into a URL picked at random from the list.
 */
package com.ralredor.tvlive2.home.cache;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.StreamInvalid;
import com.ralredor.tvcore.live.AutoChangeListener;

import app.core.AdListenerRegistry;

import java.util.List;
import java.util.Random;

public class InvalidStreamProvider {
    /**
     * Static and shared by all instances; stays null until the observer first receives an ad with
     * a non-empty list.
     */
    private static List<StreamInvalid> invalidStreams;
    private StreamListener listener;
    public InvalidStreamProvider(StreamListener listener){
        this.listener = listener;
    }

    private static AdListenerRegistry.AdListener adDataObserver = new AdListenerRegistry.AdListener(){
        @Override
        public void onAd(int loadType, Ad ad) {
            // An ad with no list or an empty list leaves the previous list in place rather than
            // clearing it.
            if(ad != null && ad.getResourceInvalidImg() != null && ad.getResourceInvalidImg().size() > 0){
                invalidStreams = ad.getResourceInvalidImg();
            }
        }
    };

    public static AdListenerRegistry.AdListener getAdDataObserver() {
        return adDataObserver;
    }

    private AutoChangeListener playerCallback;
    public AutoChangeListener getPlayerCallback(){
        // Created on the first call and reused, so every call returns the same listener object.
        if(playerCallback == null){
            playerCallback = new AutoChangeListener(){
                @Override
                public void onInvalid() {
                    if(listener != null){
                        listener.onUrl(pickInvalidUrl());
                    }
                }

                @Override
                public void onRetry() {
                    if(listener != null){
                        listener.onRetry();
                    }
                }

                @Override
                public void onFail() {
                    if(listener != null){
                        listener.onFail("");
                    }
                }
            };
        }
        return playerCallback;
    }

    public interface StreamListener{
        void onUrl(String url);
        void onRetry();
        void onFail(String reason);
    }


    private String pickInvalidUrl(){
        int index = randomIndex();
        String invalidUrl = "";
        // A negative index means there is nothing to pick from, so the listener receives an empty
        // string.
        if(index < 0){
            return invalidUrl;
        }

        if(invalidStreams.get(index) != null){
            invalidUrl = invalidStreams.get(index).getUrl();
        }
        return invalidUrl;
    }


    private int randomIndex(){
        int size = 0;
        if(invalidStreams != null){
            size = invalidStreams.size();
        }
        if(size <= 0){
            return -1;
        }
        Random random = new Random();
        // nextInt(size) yields 0 to size - 1, for example 0, 1 or 2 for a list of three.
        return random.nextInt(size);
    }

}
