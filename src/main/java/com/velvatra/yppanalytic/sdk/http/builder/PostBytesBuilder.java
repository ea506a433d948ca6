/*
 * Collects a URL, headers, a media type and a byte body. build wraps them, with the
 * Request.Builder that already holds the headers, into a RequestCall. The URL is parsed only when
 * that call executes.
 */
package com.velvatra.yppanalytic.sdk.http.builder;

import com.velvatra.yppanalytic.sdk.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST of raw bytes: its URL, headers, media type and content. */
public class PostBytesBuilder {
    private final Request.Builder request = new Request.Builder();
    private String url;
    private MediaType mediaType;
    /**
     * Starts empty, so a build without content posts a zero-length body.
     */
    private byte[] content = new byte[0];

    public PostBytesBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBytesBuilder addHeader(String name, String value) {
        // Headers go straight into the Request.Builder; adding the same name twice sends both
        // values.
        request.addHeader(name, value);
        return this;
    }

    public PostBytesBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostBytesBuilder content(byte[] content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        // A null mediaType gives a body with no content type.
        return new RequestCall(request, url, RequestBody.create(mediaType, content));
    }
}
