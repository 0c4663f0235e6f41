package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

/**
 * The member center's texts and pictures (document "member_doc_config"): for the cash entry and
 * the two task entries, a background, the url of the QR code shown on click and its text.
 */
@Keep
public class MemberDocConfigEntity {
    public String cash_bg;
    public String cash_qr;
    public String cash_doc;
    public String task1_bg;
    public String task1_qr;
    public String task1_doc;
    public String task2_bg;
    public String task2_qr;
    public String task2_doc;

    public String getCash_bg() {
        return this.cash_bg;
    }

    public String getCash_qr() {
        return this.cash_qr;
    }

    public String getCash_doc() {
        return this.cash_doc;
    }

    public String getTask1_bg() {
        return this.task1_bg;
    }

    public String getTask1_qr() {
        return this.task1_qr;
    }

    public String getTask1_doc() {
        return this.task1_doc;
    }

    public String getTask2_bg() {
        return this.task2_bg;
    }

    public String getTask2_qr() {
        return this.task2_qr;
    }

    public String getTask2_doc() {
        return this.task2_doc;
    }
}
