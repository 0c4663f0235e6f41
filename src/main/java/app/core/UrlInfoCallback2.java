/*
 * Handles the result of fetching URL info for a QR payload. Start and incomplete info both report
 * onReady. Complete info is stored on the payload, its ticket is saved to the account as "mobile",
 * and onEvent reports the source URL, the new URL and the extra data.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvqrpolling.entity.UrlInfo;

public class UrlInfoCallback2 implements UrlInfoCallback {
	public final QrPayload payload;
	public final SceListener callback;
	public final String sourceUrl;

	public UrlInfoCallback2(QrPayload payload, SceListener callback, String sourceUrl) {
		this.payload = payload;
		this.callback = callback;
		this.sourceUrl = sourceUrl;
	}

	@Override
	public void onStart() {
		if (callback != null) {
			callback.onReady();
		}
	}

	@Override
	public void onUrlInfo(UrlInfo urlInfo) {
		// A missing ticket or URL leaves the payload untouched.
		if (TextUtils.isEmpty(urlInfo.getTicket()) || TextUtils.isEmpty(urlInfo.getUrl())) {
			if (callback != null) {
				callback.onReady();
			}
			return;
		}
		payload.urlInfo = urlInfo;
		if (payload.account != null) {
			payload.account.saveTicket(urlInfo.getTicket(), "mobile");
		}
		payload.params = urlInfo.getExtra();
		if (callback != null) {
			callback.onEvent(sourceUrl, urlInfo.getUrl(), urlInfo.getExtra());
		}
	}
}
