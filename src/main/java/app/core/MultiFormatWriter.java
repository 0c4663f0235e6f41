/*
 * Turns a string into a barcode bit matrix of the requested size by mapping the BarcodeFormat to
 * one ZXing writer and handing it every argument unchanged. The four-argument encode feeds into
 * the five-argument one, so both go through the same switch. The chosen writer gets the same
 * format value as well, so its own format checks still apply after this dispatch.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * Picks a format-specific writer on each call and delegates to it. A fresh writer is created every
 * time, so calls share no writer state.
 */
public final class MultiFormatWriter implements Writer {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Passing null hints leaves every encoding option to the chosen writer's defaults.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
        throws WriterException {

        Writer writer;
        // Eleven formats are mapped here, for example QR_CODE to QRCodeWriter. A null format
        // throws NullPointerException at the switch itself.
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case CODABAR:
                writer = new CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            // Formats not listed here throw IllegalArgumentException rather than WriterException.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // Width, height and hints are passed through untouched, and any WriterException from the
        // writer reaches the caller as is.
        return writer.encode(contents, format, width, height, hints);
    }

}
