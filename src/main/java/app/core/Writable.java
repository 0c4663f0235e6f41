package app.core;

/**
 * 可写
 */
public interface Writable {
    /**
     * 写入到 appendable
     * @param appendable 可追加数据接口
     */
    void writeTo(Appendable appendable);
}
