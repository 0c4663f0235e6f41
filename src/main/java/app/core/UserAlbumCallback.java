/*
 * Handles the user-album HTTP response for a ChooseBootView. A body with error code 0 and non-null
 * data becomes the view's albumList, and then message 0 is sent to the view's handler.
 */
package app.core;

import com.ralredor.tvcore.discovery.album.ChooseBootView;
import com.ralredor.tvcore.entity.UserAlbumEntity;

import java.io.IOException;

public class UserAlbumCallback extends NetLogUtils.SafeCallback {
    public final ChooseBootView view;

    public UserAlbumCallback(ChooseBootView view) {
        this.view = view;
    }

    @Override
    public void onResponseSafely(HttpCall call, HttpResponse response) {
        if (response != null && response.body != null) {
            try {
                String responseBody = response.body.string();
                UserAlbumEntity entity = JsonInflaterUtil.instance.fromJson(responseBody, UserAlbumEntity.class);
                if (entity.getErrCode() != 0 || entity.getData() == null) {
                    return;
                }

                this.view.albumList = entity.getData();
                this.view.handler.sendEmptyMessage(0);
            } catch (Exception error) {
                error.getMessage();
            }
        }
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
    }
}
