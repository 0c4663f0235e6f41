/*
 * Callback for a URL-info request: a start notification and delivery of the resulting UrlInfo.
 */
package app.core;

import com.ralredor.tvqrpolling.entity.UrlInfo;

public interface UrlInfoCallback {

    void onStart();

    void onUrlInfo(UrlInfo info);

}
