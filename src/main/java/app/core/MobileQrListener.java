package app.core;

/**
 * Reads the answer of a mobile QR login poll, as WxQrListener reads the WX one.
 */
public class MobileQrListener extends BaseParser<TaskRecord> {
    public final MobileLogin owner;

    public MobileQrListener(MobileLogin owner) {
        this.owner = owner;
    }

    @Override
    public TaskRecord parse(String response) throws Exception {
        return WxQrListener.parseLogin(response);
    }
}
