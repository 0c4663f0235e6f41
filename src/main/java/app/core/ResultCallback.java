package app.core;

/**
 * 结果回调接口
 **/
public interface ResultCallback<T> {
    // 处理结果
    void onResult(T result);
}
