package com.velvatra.avenger.base;

import java.util.List;

/**
 * Implemented inside a patch file; lists the classes it patches.
 */
public interface PatchesLoader {

    List<PatchedClass> getPatchedClass();
}
