package com.ixrovio.im.util;

/**
 * @desc:集合相关工具类
 */
public class IMCollectionUtils {

}
