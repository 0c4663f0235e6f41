/*
 * Returns one of two lazily created singleton DownloadDao proxies, chosen by isDebug. Each is
 * backed by a ProxyHandler that forwards every call by reflection to a DebugDownloadDao or a
 * ReleaseDownloadDao built once in the handler's constructor.
 */
package app.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 按 isDebug 分别创建并缓存 DownloadDao 的动态代理。
 */
public class ServiceProxy {

    public static volatile DownloadDao debugService;
    public static volatile DownloadDao releaseService;




    /**
     * 创建动态代理对象
     * @param isDebug 选择代理 DebugDownloadDao 还是 ReleaseDownloadDao
     * @return 对应的单例代理
     */
    public static DownloadDao getService(boolean isDebug) {
        // Each branch uses double-checked locking on its own volatile field, so the two proxies
        // are created independently and at most once each.
        if(isDebug){
            if(debugService == null){
                synchronized (ServiceProxy.class){
                    if(debugService == null){
                        //动态生成对象
                        debugService = (DownloadDao) Proxy.newProxyInstance(ServiceProxy.class.getClassLoader(), new Class[]{DownloadDao.class}, new ProxyHandler(isDebug));
                    }
                }
            }
            return debugService;
        } else {
            if(releaseService == null){
                synchronized (ServiceProxy.class){
                    if(releaseService == null){
                        //动态生成对象
                        releaseService = (DownloadDao) Proxy.newProxyInstance(ServiceProxy.class.getClassLoader(), new Class[]{DownloadDao.class}, new ProxyHandler(isDebug));
                    }
                }
            }
            return releaseService;
        }
    }


    /**
     * 调用invoke方法的实现类
     */
    public static class ProxyHandler implements InvocationHandler{

        public volatile DownloadDao delegate;


        public ProxyHandler(boolean isDebug) {
            if(!isDebug){
                delegate = new ReleaseDownloadDao(false);
            } else{
                delegate = new DebugDownloadDao();
            }

        }


        /**
         * Also receives equals, hashCode and toString called on the proxy; these are forwarded to
         * the delegate like any other method.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // 创建出来的代理对象上的目标方法被调用的时候就会走 invoke 方法
            try {
                if (delegate != null) {
                    return method.invoke(delegate, args);
                }
            } catch (InvocationTargetException e) {
                // Unwraps the reflection exception so callers see the delegate's own exception;
                // its stack trace is printed first.
                if (e.getCause() != null)
                    e.getCause().printStackTrace();
                throw e.getCause();
            }
            // Reached only when no delegate is set, in which case the proxied call returns null.
            return null;
        }





    }
}
