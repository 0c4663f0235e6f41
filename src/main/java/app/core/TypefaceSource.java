package app.core;

/**
 * 字体来源接口，扩展自 {@link FontSource}。
 */
public interface TypefaceSource extends FontSource {
      
}
