package common;

/**
 * The exit dialog of a connected device, with the member offer.
 */
public class VipExitDialog extends ExitDialog {
    public static VipExitDialog create() {
        VipExitDialog dialog = new VipExitDialog();
        dialog.title = "确定退出吗？开通会员看更多频道";
        return dialog;
    }
}
