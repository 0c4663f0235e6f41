/*
 * Holds one shared instance that caches a login background config, null until assigned, and a
 * success-or-failure callback interface.
 */
package app.core;

import com.ralredor.tvcore.entity.LoginBgConfigEntity;

/**
 * 登录背景配置持有者
 */
public class LoginBgConfigHolder {
    // 单例实例
    public static final LoginBgConfigHolder instance = new LoginBgConfigHolder();
    // 缓存的背景配置信息
    public LoginBgConfigEntity config;

    public interface Callback {
        void onFailure();

        void onSuccess(LoginBgConfigEntity config);
    }
}
