package com.ralredor.tvcore.exit;

import java.io.Serializable;

/**
 * The exit dialog's texts and QR code, as the exit prompt config answers them.
 */
public class ExitResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String btnokText;
    public String cancelBtnText;
    /** A channel group type, or "tvlive_userdefined_identifier" for the user's own channels. */
    public String cancelBtnJump;
    public String contact;
    public String exitQr;

    public String getTitle() {
        return title;
    }

    public String getBtnokText() {
        return btnokText;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public String getCancelBtnJump() {
        return cancelBtnJump;
    }

    public String getContact() {
        return contact;
    }

    public String getRealExitQr() {
        return exitQr;
    }
}
