package com.velvatra.avenger.base;

/**
 * One patched class of a patch file: it says which of the original class's methods it replaces,
 * and runs them.
 */
public interface HotfixQuickRedirect {

    boolean isSupport(int methodIndex, Object[] args);

    Object accessDispatch(int methodIndex, Object[] args, Object receiver);
}
