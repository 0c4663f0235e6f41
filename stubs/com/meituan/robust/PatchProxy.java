/*
 * A stand-in for the hot-fix library com.meituan.robust (not served): the check that patched
 * methods make on entry. Without a redirect (no patch installed) the original body runs.
 */
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes,
                                         Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect == null) {
            return result;
        }
        String key = (isStatic || target == null ? "static" : target.getClass().getName()) + ":" + methodNumber;
        if (redirect.isSupport(key, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(key, args);
        }
        return result;
    }
}
