/*
 * A stand-in for the hot-fix library com.meituan.robust (not served): what PatchProxy.proxy
 * answers. isSupported false means the original method body runs.
 */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
