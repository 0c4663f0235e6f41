/*
 * An OkHttp callback that redeclares both its methods, naming the call parameter request.
 */
package app.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface HttpCallback extends okhttp3.Callback {

    void onFailure(Call request, IOException e);

    void onResponse(Call request, Response response);
}
