/*
 * Handles console URL commands. A path ending in /updateChannel asks the live channel manager's
 * data source to refresh. A path ending in /checkNet probes a fixed public URL and the channels
 * API, then posts a combined status text to the main thread. Each probe uses one-second connect
 * and read timeouts and counts HTTP codes 200 to 399 as healthy. Any other URL, /updateSpider
 * included, does no work, and every path answers with an "ok" response.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralredor.tvcore.epg.BaseOfficialDataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ChannelCommandHandler extends CommandHandlerBase {
   @Override
   public HttpServer.CommandResponse handle(HttpServer.CommandRequest request) {
      // The cast assumes every request reaching this handler is a UrlCommandRequest; any other
      // request type throws ClassCastException here.
      String url = ((HttpServer.UrlCommandRequest)request).url;
      if (url.endsWith("/updateChannel")) {
         BaseOfficialDataSource dataSource = LiveChannelManager.instance.dataSource;
         // The data source may not be set yet; the refresh is then dropped, but the caller still
         // gets "ok".
         if (dataSource != null) {
            dataSource.consoleRefresh();
         }
      } else if (!url.endsWith("/updateSpider") && url.endsWith("/checkNet")) {
         Context context = ConsoleServer.getContext();
         // Without a console context there is nowhere to show the result, so the whole check is
         // skipped.
         if (context != null) {
            // -1 survives when connect or getResponseCode throws, which sends the code into the
            // failure branch below.
            int responseCode = -1;
            Exception networkError = null;

            try {
               HttpURLConnection connection = (HttpURLConnection)(new URL("http://www.baidu.com")).openConnection();
               try {
                  connection.setConnectTimeout(1000);
                  connection.setReadTimeout(1000);
                  connection.connect();
                  responseCode = connection.getResponseCode();
               } finally {
                  connection.disconnect();
               }
            } catch (MalformedURLException e) {
               networkError = e;
            } catch (IOException e) {
               networkError = e;
            }

            String networkStatus;
            // Redirects such as 302 count as reachable; a 404 or a failed connection (-1) produces
            // the failure label.
            if (responseCode >= 200 && responseCode < 400) {
               networkStatus = "网路状态: 正常";
            } else {
               StringBuilder builder = StringUtils.concatBuilder("网路状态: ", "异常");
               String detail;
               // A bad status code with no exception gets no suffix; for example, a 500 yields
               // only the failure label.
               if (networkError == null) {
                  detail = "";
               } else {
                  StringBuilder detailBuilder = StringUtils.newBuilder(" : ");
                  detailBuilder.append(networkError.getMessage());
                  detail = detailBuilder.toString();
               }

               builder.append(detail);
               networkStatus = builder.toString();
            }

            int apiResponseCode = -1;
            Exception apiError = null;

            try {
               // The same probe runs against the channels endpoint, so the text reports general
               // connectivity and API reachability separately.
               HttpURLConnection connection = (HttpURLConnection)(new URL(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CHANNELS))).openConnection();
               try {
                  connection.setConnectTimeout(1000);
                  connection.setReadTimeout(1000);
                  connection.connect();
                  apiResponseCode = connection.getResponseCode();
               } finally {
                  connection.disconnect();
               }
            } catch (MalformedURLException e) {
               apiError = e;
            } catch (IOException e) {
               apiError = e;
            }

            String apiStatus;
            if (apiResponseCode >= 200 && apiResponseCode < 400) {
               apiStatus = "接口状态: 正常";
            } else {
               StringBuilder builder = StringUtils.concatBuilder("接口状态: ", "异常");
               String detail;
               if (apiError != null) {
                  StringBuilder detailBuilder = StringUtils.newBuilder(" : ");
                  detailBuilder.append(apiError.getMessage());
                  detail = detailBuilder.toString();
               } else {
                  detail = "";
               }

               builder.append(detail);
               apiStatus = builder.toString();
            }

            // The two parts are joined with "; ", for example the normal network label followed by
            // the API failure label plus " : " and the exception message. The blocking network
            // calls above keep this off the main thread, so NetworkStatusPoster is posted to the
            // main looper.
            String status = StringUtils.concat(networkStatus, "; ", apiStatus);
            (new Handler(Looper.getMainLooper())).post(new NetworkStatusPoster(context, status));
         }
      }

      return HttpServer.newResponse("ok");
   }
}
