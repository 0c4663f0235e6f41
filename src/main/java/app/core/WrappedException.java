package app.core;

/**
 * 约定异常包含公共异常和HttpResponse
 * 
 */
public class WrappedException extends BaseException {

	/**
	 * 构造器
	 * 
	 * @param content
	 *            HttpResponse
	 */
	public WrappedException(HttpResponse content) {
		super(content);
	}

	/**
	 * 构造器
	 * 
	 * @param e
	 *            基类异常
	 */
	public WrappedException(Throwable e) {
		super(e);
	}

}
