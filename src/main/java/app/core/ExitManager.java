package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.exit.ExitResponse;

/**
 * The exit prompt's configuration as the server last sent it (cached copy first). Until it
 * arrives the prompt keeps its built-in texts.
 */
public class ExitManager {
    public static final ExitManager instance = new ExitManager();

    public volatile ExitResponse exitResponse;
    public volatile boolean loaded;

    public static ExitManager getInstance() {
        return instance;
    }

    public ExitResponse getExitResponse() {
        return exitResponse;
    }

    public void setExitResponse(ExitResponse response) {
        exitResponse = response;
    }

    /**
     * Whether a configuration was received, so the prompt shows the server's texts.
     */
    public boolean isShown() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * The address behind the prompt's QR code, "" without configuration.
     */
    public String getExitQr() {
        ExitResponse response = exitResponse;
        return response == null || response.getRealExitQr() == null ? "" : response.getRealExitQr();
    }

    /**
     * The QR address with the market channel and user id, so the page knows who scanned it:
     * "url?market=M&duo=U" ("&" when the address already has a query).
     */
    public String getExitQrWithParams() {
        String exitQr = getExitQr();
        String params = "market=" + AppConfig.getMarketChannel() + "&duo=" + LoginManager.instance.getUserId();
        if (TextUtils.isEmpty(exitQr)) {
            return "";
        }
        return exitQr + (exitQr.contains("?") ? "&" : "?") + params;
    }
}
