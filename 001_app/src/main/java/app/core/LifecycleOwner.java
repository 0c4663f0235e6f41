package app.core;

/**
 * 拥有生命周期的对象
 */
public interface LifecycleOwner {

    /**
     * 返回用于处理的生命周期
     * @return {@link ApiCallback}的实例
     */
    ApiCallback getLifecycle();
}
