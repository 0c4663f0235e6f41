package com.ralredor.tvcore.login;

import android.graphics.Bitmap;

/**
 * The display side of QR login, driven by LoginPresenterImpl, which stores it through attachView.
 */
public interface LoginView {

	/**
	 * 展示二维码
	 *
	 * @param bitmap 二维码
	 */
	public void showQr(Bitmap bitmap);

	/**
	 * 展示二维码过期
	 */
	public void onQrExpired();

	/**
	 * 登陆超时
	 */
	public void onLoginTimeout();

	/**
	 * 二维码失效
	 */
	public void onQrInvalid();

	/**
	 * 登陆成功
	 */
	public void onLoginSuccess();

	/**
	 * Qr loading
	 */
	public void onQrLoading();
}
