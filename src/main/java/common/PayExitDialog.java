package common;

import shared.PlayerView;

/**
 * The exit dialog of a pay channel: its title tells what the channel offers.
 */
public class PayExitDialog extends ExitDialog {
    public PlayerView player;

    public static PayExitDialog create(PlayerView player, String title) {
        PayExitDialog dialog = new PayExitDialog();
        dialog.player = player;
        dialog.setTitle(title);
        return dialog;
    }
}
