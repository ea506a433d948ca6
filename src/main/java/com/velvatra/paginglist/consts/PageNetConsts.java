/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatra.paginglist.consts;

public class PageNetConsts {
}
