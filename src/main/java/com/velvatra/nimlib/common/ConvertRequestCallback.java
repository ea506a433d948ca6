/*
 * Abstract NIM RequestCallback for IMPL results, with a second type parameter SELF.
 */
package com.velvatra.nimlib.common;

import com.netease.nimlib.sdk.RequestCallback;

public abstract class ConvertRequestCallback<IMPL, SELF> implements RequestCallback<IMPL>
{
}
