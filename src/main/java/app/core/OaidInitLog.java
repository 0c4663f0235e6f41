/*
 * Log message for OAID setup whose text is built only when getMessage is called. It embeds the
 * toString of the held oaidModel, or "null" when it is null.
 */
package app.core;

public final class OaidInitLog implements AppLog.LogMessage {
    public final OaidResult oaidModel;

    @Override
    public final String getMessage() {
        return "Oaid#initOaid oaidModel=" + this.oaidModel;
    }

    public OaidInitLog(OaidResult oaidModel) {
        this.oaidModel = oaidModel;
    }
}
