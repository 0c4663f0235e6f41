/*
 * Holds a QR code's size and its x and y coordinates as ints; the same names appear as
 * FlowMaterial's qrSize, qrX and qrY extra keys.
 */
package com.ralredor.tvcore.ad.model;

public class QrInfo {
    public int qrSize;
    public int qrX;
    public int qrY;

    public int getQrSize() {
        return qrSize;
    }

    public int getQrX() {
        return qrX;
    }

    public int getQrY() {
        return qrY;
    }

    public void setQrSize(int qrSize) {
        this.qrSize = qrSize;
    }

    public void setQrX(int qrX) {
        this.qrX = qrX;
    }

    public void setQrY(int qrY) {
        this.qrY = qrY;
    }
}
