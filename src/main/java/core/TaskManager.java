package core;

import android.os.Handler;
import android.os.Looper;

import com.ralredor.newlive.task.entity.TaskInfo;

import org.json.JSONObject;

import java.io.IOException;

import common.HttpHelper;
import common.ServerConfig;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The viewing tasks: the current one, and its completion on the server, which gives its coins.
 */
public class TaskManager {
    private static final TaskManager instance = new TaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public TaskInfo currentTask;
    public Call pending;

    public static TaskManager getInstance() {
        return instance;
    }

    public TaskInfo getCurrentTask() {
        return currentTask;
    }

    public void completeTask(String code, final TaskCallback callback, int retry) {
        String url = ServerConfig.getInstance().host() + "/api/coin/task/complete?code=" + code
                + "&userid=" + MemberManager.getInstance().getUserId();
        pending = HttpHelper.enqueue(url, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(callback::onFailure);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                JSONObject data = null;
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    data = body.optInt("errCode", -1) == 0 ? body.optJSONObject("data") : null;
                } catch (org.json.JSONException e) {
                    data = null;
                }
                if (data == null) {
                    handler.post(callback::onFailure);
                    return;
                }
                TaskInfo info = new TaskInfo();
                info.code = code;
                info.completed = true;
                info.getCoin = data.optInt("coin");
                currentTask = info;
                handler.post(() -> callback.onSuccess(info));
            }
        });
    }

    public boolean cancelAll() {
        if (pending == null) {
            return false;
        }
        pending.cancel();
        pending = null;
        return true;
    }
}
