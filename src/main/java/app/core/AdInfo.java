/*
 * Read-only description of an ad: its jump target, name, type and SDK.
 */
package app.core;

import com.ralredor.tvcore.ad.model.AdJump;

public interface AdInfo {
    AdJump adJump();
    String adName();
    String adType();
    String adSdk();
}
