package com.velvatra.android.luxalbum.helper.interceptor;

/**
 * A step the caller adds to the picker (SelectionCreator.addInterceptor, LuxAlbumConfig).
 */
public interface Interceptor {
}
