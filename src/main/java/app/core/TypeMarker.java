package app.core;

/**
 * 标记接口
 * Empty marker interface that declares no methods.
 */
public interface TypeMarker {

}
