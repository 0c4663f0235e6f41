package core;

/**
 * The dialog that asks which page the app starts on.
 */
public class BootChooseDialog extends BaseDialogFragment {
}
