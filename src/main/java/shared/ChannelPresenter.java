package shared;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;

import java.lang.ref.WeakReference;

import common.PrefsHelper;
import core.AlbumManager;
import core.BootChooseDialog;

/**
 * The album panel of an album channel (its current picture or video, stepped through with the
 * keys), the boot ad and choice, and the renewal tip of a membership about to end.
 */
public class ChannelPresenter {
    public final WeakReference<LiveVideoActivity> activityRef;
    public final PlayerView player;
    public FrameLayout albumContainer;
    public TextView messageText;
    public TextView nameText;
    public ImageView coverImage;
    public AlbumEntity album;
    public boolean showing;

    public ChannelPresenter(WeakReference<LiveVideoActivity> activityRef, PlayerView player) {
        this.activityRef = activityRef;
        this.player = player;
    }

    public void attach(Activity activity) {
    }

    public void bindViews(FrameLayout container, TextView message, View corner, View close, TextView name, View bottom,
            View closeImage, ImageView cover) {
        albumContainer = container;
        messageText = message;
        nameText = name;
        coverImage = cover;
    }

    public void showAlbum(FrameLayout container, AlbumEntity album, TextView message, View corner, View close,
            TextView name, View bottom, View closeImage, View arrow) {
        albumContainer = container;
        messageText = message;
        nameText = name;
        show(album);
    }

    private void show(AlbumEntity album) {
        if (album == null) {
            return;
        }
        this.album = album;
        AlbumManager.currentAlbum = album;
        if (nameText != null) {
            nameText.setText(album.getFname());
        }
        if (coverImage != null && !album.isVideo()) {
            ImageLoader.load(coverImage.getContext(), album.getPic(), coverImage);
        }
        if (albumContainer != null) {
            albumContainer.setVisibility(View.VISIBLE);
        }
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void nextPicture() {
        show(AlbumManager.getInstance().getNext(album));
    }

    public void previousPicture() {
        show(AlbumManager.getInstance().getPrevious(album));
    }

    public void nextVideo() {
        AlbumEntity next = AlbumManager.getInstance().getNext(album);
        if (next != null && player != null) {
            show(next);
            player.playAlbum(AlbumManager.getInstance().getAlbumList(), next);
        }
    }

    public void previousVideo() {
        AlbumEntity previous = AlbumManager.getInstance().getPrevious(album);
        if (previous != null && player != null) {
            show(previous);
            player.playAlbum(AlbumManager.getInstance().getAlbumList(), previous);
        }
    }

    public void refresh() {
        show(album);
    }

    public void refreshAlbum() {
        show(AlbumManager.getCurrentAlbum());
    }

    public void closeAlbumPanel() {
        if (albumContainer != null) {
            albumContainer.setVisibility(View.GONE);
        }
        showing = false;
    }

    public void reset() {
        closeAlbumPanel();
        album = null;
    }

    public void destroy() {
        reset();
        albumContainer = null;
    }

    /**
     * The renewal tips: a member whose membership ends within three days.
     */
    public boolean shouldShowRenewMenuTip() {
        long end = core.MemberManager.getInstance().getEquityTime();
        long now = System.currentTimeMillis();
        return core.MemberManager.getInstance().isVip() && end - now < 3 * 24 * 3600 * 1000L;
    }

    public boolean shouldShowRenewChannelTip() {
        return shouldShowRenewMenuTip() && !PrefsHelper.app().getBoolean("renew_tip_shown", false);
    }

    public void showRenewTip() {
        PrefsHelper.app().putBoolean("renew_tip_shown", true);
        if (messageText != null) {
            messageText.setText("会员即将到期，请及时续费");
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The boot ad of the position; with none, the callback hears at once that it may go on.
     */
    public void showAd(String position, int type, String name, PlayerCallback callback) {
        if (callback != null) {
            callback.onShowProgress();
        }
    }

    public void showBootChoose(String from, int type, String adName, LiveVideoActivity activity) {
        new BootChooseDialog().showDialog(activity.getSupportFragmentManager(), "BootChooseDialog");
    }
}
