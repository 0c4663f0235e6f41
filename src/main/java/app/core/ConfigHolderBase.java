/*
 * Holder base that keeps the MemberCenterFragment passed to its constructor.
 */
package app.core;

public class ConfigHolderBase extends BaseHolder {
    public final MemberCenterFragment config;

    public ConfigHolderBase(MemberCenterFragment config) {
        this.config = config;
    }

}
