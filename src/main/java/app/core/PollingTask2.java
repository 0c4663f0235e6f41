/*
 * Polls a URL on a background thread until the server returns errCode 0 or a code that ends
 * polling, the task is cancelled, or the time limit passes, then reports the outcome to the
 * callback. doInBackground returns the errCode or -1. Unless cancelled is set, onPostExecute maps
 * -1 to onTimeout, 0 to onResult with the parsed result, and any other code to onError with the
 * saved message.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * 轮询任务类，用于在后台定期轮询API，获取业务数据
 */
public class PollingTask2<T> extends BaseTask2 {
    // 轮询请求的目标URL
    public String url;
    // 轮询间隔（秒），用于控制两次请求之间的等待时间
    public int pollInterval;
    // 请求结果回调对象，用于处理轮询结果（成功、失败、超时等）
    public PollCallback callback;
    public TimeoutPolicy stateListener;
    // 请求参数签名器，用于对请求URL进行签名处理
    public ParamSigner signer;
    // 最近一次轮询成功返回的解析结果
    public T result;
    // 轮询任务开始的时间戳（毫秒），用于计算超时时间
    public long startTime;
    // 请求头
    public Map<String, String> headers;
    // 解析器实例，用于将API响应字符串转换为业务对象T
    public BaseParser<T> resultParser;
    // 轮询任务是否已被取消的标志，使用volatile保证多线程可见性
    public volatile boolean cancelled = false;
    // 错误信息描述
    public String message = "";
    // 轮询任务的最大有效时长（分钟），超过该时间则触发超时
    public int maxMinutes = 5;
    // 标记是否已触发登录失效提示，避免重复提示
    public boolean loginNotified = false;

    // 在后台轮询，直到得到结果、被取消或超时
    @Override
    public Object doInBackground() {
        startTime = System.currentTimeMillis();

        do {
            try {
                // 生成签名后的URL（若有签名器）
                String finalUrl = url;
                if (signer != null) {
                    finalUrl = signer.sign(url, headers);
                }
                String response = HttpUtils.httpGet(finalUrl, headers);

                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    int errCode = json.getInt("errCode");

                    if (errCode == 0) {
                        // If parsing throws here, the exception is caught below and the loop polls
                        // again instead of returning.
                        result = resultParser.parse(response);
                    }
                    if (errCode == 0) {
                        return errCode;
                    } else if (errCode == 11006 && !loginNotified) {
                        // 登录失效，通知主线程处理
                        BaseTask2.mainHandler.post(new LoginExpiredNotifier(this));
                        // loginNotified is never reset, so one task posts the notifier at most
                        // once, while errCode 11006 keeps polling.
                        loginNotified = true;
                    }

                    if (errCode == 12) {
                        // 尝试从data节点读取新的轮询间隔
                        JSONObject data = null;
                        try {
                            data = json.getJSONObject("data");
                        } catch (Throwable th2) {
                        }
                        if (data != null) {
                            try {
                                this.pollInterval = data.getInt("pollingInterval");
                            } catch (Throwable th3) {
                            }
                        }
                    }
                    // Codes 6, 4010, 12 and 11006 fall through to another poll. Any other non-zero
                    // code stops polling with its msg, or keeps the previous message if msg is
                    // missing.
                    if (errCode != 6 && errCode != 4010 && errCode != 12 && errCode != 11006) {
                        try {
                            message = json.getString("msg");
                        } catch (Exception e2) {
                        }
                        return errCode;
                    }
                }
            } catch (Exception e3) {
                // Network, JSON and parse errors are only logged; the loop then waits and retries.
                Log.e("PollingTask", "", e3);
            }

            // pollInterval may have just changed through errCode 12. For example, 3 sleeps 3000
            // ms, while 0 or less skips the sleep and also ends the loop.
            int i = pollInterval;
            if (i > 0) {
                try {
                    // 将秒转换为毫秒后线程休眠
                    Thread.sleep(i * 1000);
                } catch (InterruptedException e4) {
                    e4.printStackTrace();
                }
            }
        } while (pollInterval > 0 && !cancelled && System.currentTimeMillis() - startTime < ((long) (maxMinutes * 60 * 1000)));
        // Cancellation and a non-positive interval also reach -1, which onPostExecute reports as a
        // timeout unless cancelled is set.
        return -1;
    }


    // 在UI线程分发结果
    @Override
    public void onPostExecute(Object value) {
        Integer num = (Integer) value;
        if (!cancelled) {
            if (num.intValue() == -1) {
                // 超时
                PollCallback requestCallback = this.callback;
                if (requestCallback != null) {
                    requestCallback.onTimeout();
                }
            } else if (num.intValue() == 0) {
                // 成功
                PollCallback requestCallback2 = this.callback;
                if (requestCallback2 != null) {
                    requestCallback2.onResult(result);
                }
            } else {
                // 其他错误码，携带errCode和message
                PollCallback requestCallback3 = this.callback;
                if (requestCallback3 != null) {
                    requestCallback3.onError(num, message);
                }
            }
        }
    }

}
