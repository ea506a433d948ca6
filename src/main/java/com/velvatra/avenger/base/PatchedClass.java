package com.velvatra.avenger.base;

/**
 * One entry of a patch file: the original class (src), the class that patches it (dest), and the
 * index that the original class's dispatch calls carry.
 */
public class PatchedClass {

    public String src;

    public String dest;

    public int index;

    public PatchedClass(String src, String dest, int index) {
        this.src = src;
        this.dest = dest;
        this.index = index;
    }
}
