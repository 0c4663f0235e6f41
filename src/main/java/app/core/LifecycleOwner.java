package app.core;

/**
 * 拥有生命周期的对象
 */
public interface LifecycleOwner {

    /**
     * 返回用于处理的生命周期
     * @return {@link LifecycleBase}的实例
     */
    LifecycleBase getLifecycle();
}
