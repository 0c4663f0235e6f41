/*
 * A stand-in for the hot-fix library com.meituan.robust (not served): a redirect that an installed
 * patch sets on a patched class. No patch is ever installed here, so no class holds one.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method with this key ("class:number"). */
    boolean isSupport(String methodKey, Object[] args);

    /** Runs the patch's version of the method. */
    Object accessDispatch(String methodKey, Object[] args);
}
