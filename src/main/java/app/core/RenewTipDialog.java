/*
 * Shows a renewal reminder picture whose image URL, size, offsets and anchor position come from
 * ProductConfigManager, scaled through ScreenScaler. initView sizes and places the picture, or
 * dismisses at once when the URL is empty or a dimension is not positive, then posts an
 * AutoDismissRunnable with a 15 s delay. loadData wires the click: if the member is not
 * restricted, it broadcasts SHOW_MENU with menu id 7-100, sets jumped and logs a renewal_popup
 * event, and every click then dismisses. Back also dismisses, and onDismiss logs the no-jump
 * event.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.entity.MenuProductEntity;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

public class RenewTipDialog extends BaseDialogFragment {
    public ImageView picView;
    /**
     * Set only by a click that sent the menu broadcast; onDismiss reads it to skip its own
     * tracking event.
     */
    private boolean jumped;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_renew_tip;
    }

    @Override
    public void loadData() {
        this.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHelper.trackClick(view);
                // Both the isRestricted() result and the restricted field must be false. Otherwise
                // nothing is sent, jumped stays false, and onDismiss logs the no-jump event.
                if (!MemberStatus.getInstance(RenewTipDialog.this.getContext()).isRestricted()
                        && !MemberStatus.getInstance(RenewTipDialog.this.getContext()).restricted) {
                    Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                    intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
                    // Sent through LocalBroadcastManager, so only receivers registered in this
                    // process get it.
                    LocalBroadcastManager.getInstance(RenewTipDialog.this.context).sendBroadcast(intent);
                    RenewTipDialog.this.jumped = true;
                    String name = ProductConfigManager.getInstance().getName();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("name", name);
                        // The click path logs jumpStatus 是, and onDismiss logs 否 under the same
                        // event name only when no jump happened.
                        object.put("jumpStatus", "是");
                        TeaTracker.track("renewal_popup", object);
                    } catch (Throwable e) {
                        // tracking failures are ignored
                    }
                }
                // Runs for restricted and unrestricted clicks alike.
                RenewTipDialog.this.dismissDialog();
            }
        });
    }

    @Override
    public void initView() {
        this.picView = (ImageView) findView(R.id.im_pic);

        // Invalid config dismisses but does not return, so the delayed post at the end still runs.
        if (TextUtils.isEmpty(ProductConfigManager.getInstance().getImageUrl()) || ProductConfigManager.getInstance().getWidth() <= 0 || ProductConfigManager.getInstance().getHeight() <= 0) {
            dismissDialog();
        } else {
            int scaleHeight = ScreenScaler.getInstance().scaleHeight(ProductConfigManager.getInstance().getHeight());
            int scaleWidth = ScreenScaler.getInstance().scaleWidth(ProductConfigManager.getInstance().getWidth());
            ScreenScaler scaler = ScreenScaler.getInstance();
            ProductConfigManager config = ProductConfigManager.getInstance();
            MenuProductEntity entity = config.productEntity;
            // Offsets and position fall back to -1 when productEntity or its data is missing, and
            // position -1 reaches the default case.
            int scaleHeight2 = scaler.scaleHeight(entity != null && entity.getData() != null ? config.productEntity.getData().getyOffset() : -1);
            ScreenScaler scaler2 = ScreenScaler.getInstance();
            ProductConfigManager config2 = ProductConfigManager.getInstance();
            MenuProductEntity entity2 = config2.productEntity;
            int scaleWidth2 = scaler2.scaleWidth(entity2 != null && entity2.getData() != null ? config2.productEntity.getData().getxOffset() : -1);
            ProductConfigManager config3 = ProductConfigManager.getInstance();
            MenuProductEntity entity3 = config3.productEntity;
            int position = entity3 != null && entity3.getData() != null ? config3.productEntity.getData().getPosition() : -1;
            // Width and height are the scaled configured size; gravity and margins are set per
            // position below.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleWidth, scaleHeight);
            // Margins apply on the anchored sides.
            switch (position) {
                case 1:
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.topMargin = scaleHeight2;
                    layoutParams.leftMargin = scaleWidth2;
                    break;
                case 2:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    layoutParams.bottomMargin = scaleHeight2;
                    layoutParams.leftMargin = scaleWidth2;
                    break;
                case 3:
                    // Position 3 centres the picture but still applies both offsets as top and
                    // left margins.
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.topMargin = scaleHeight2;
                    layoutParams.leftMargin = scaleWidth2;
                    break;
                case 4:
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    layoutParams.topMargin = scaleHeight2;
                    layoutParams.rightMargin = scaleWidth2;
                    break;
                case 5:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    layoutParams.bottomMargin = scaleHeight2;
                    layoutParams.rightMargin = scaleWidth2;
                    break;
                // Positions 6 and 7 centre on one axis and use only the offset for the other axis:
                // left for 6, top for 7.
                case 6:
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams.leftMargin = scaleWidth2;
                    break;
                case 7:
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.topMargin = scaleHeight2;
                    break;
                // Any other value, including -1, sets no gravity or margins.
                default:
                    break;
            }
            this.picView.setLayoutParams(layoutParams);
            Utils.loadImageSafely(this.context, ProductConfigManager.getInstance().getImageUrl(), this.picView);
        }
        View rootView = this.rootView;
        if (rootView != null) {
            // Posted on rootView with a 15000 ms delay; skipped when rootView is null.
            rootView.postDelayed(new AutoDismissRunnable(this), 15000L);
        }
    }

    @Override
    public boolean onKeyBack(int keyCode) {
        // Other keys return false and are not consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dismissDialog();
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal path; a 否 event is logged unless the click already opened the menu.
        super.onDismiss(dialogInterface);
        // After super.onDismiss, only dismissals without a menu jump log here, such as Back,
        // invalid config or a restricted click.
        if (this.jumped) {
            return;
        }
        String name = ProductConfigManager.getInstance().getName();
        try {
            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("jumpStatus", "否");
            TeaTracker.track("renewal_popup", object);
        } catch (Throwable e) {
            // tracking failures are ignored
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "续费提醒弹窗";
    }
}
