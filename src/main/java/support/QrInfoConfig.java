package support;

/**
 * The texts shown beside the login QRs (mobile and WeChat).
 */
public class QrInfoConfig {
    public static int mobileQrInfoRes;
    public static int wechatQrInfoRes;
}
