/*
 * Reads the whole file synchronously on the calling thread. The returned result therefore already
 * holds the bytes, or the IOException as its error.
 */
package com.velvatra.briralio.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.resource.DoricResourceLoader;

/** Reads a script's "local" resources: files on the device, named by their path. */
public class YPPBriralioLocalLoader implements DoricResourceLoader {
    @Override
    public String resourceType() {
        return "local";
    }

    @Override
    public AsyncResult<byte[]> load(DoricContext context, String identifier) {
        AsyncResult<byte[]> result = new AsyncResult<>();
        try {
            // A relative identifier resolves against the process's working directory.
            result.setResult(Files.readAllBytes(new File(identifier).toPath()));
        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }
}
