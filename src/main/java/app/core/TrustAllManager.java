/*
 * Implements X509TrustManager by delegating client and server certificate checks to the platform's
 * default X509 trust manager, which is looked up again on every check, while reporting no accepted
 * issuers.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书校验管理器：将客户端与服务器证书的校验交给系统默认的信任管理器
 */
@Deprecated
public class TrustAllManager implements X509TrustManager {
    public static TrustManager[] trustManagers;
    // 空证书数组（共享引用）
    public static final X509Certificate[] acceptedIssuers = new X509Certificate[0];

    /**
     * 获取系统默认的X509信任管理器
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore makes the factory use the platform's default trust
            // store; the first X509TrustManager it offers is returned.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup failures surface as CertificateException, so the check rejects the chain
            // instead of passing it.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * 返回空的可接受证书列表
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The same zero-length array is returned to every caller.
        return acceptedIssuers;
    }

    /**
     * 使用系统默认信任管理器校验客户端证书
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(certs, authType);
    }

    /**
     * 使用系统默认信任管理器校验服务器证书
     */
    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(certs, authType);
    }
}
