package com.velvatra.avenger.loader.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * The loader's threads and HTTP client. Patch operations run one at a time, in order; downloads
 * run on threads of their own, so an operation can wait for its downloads.
 */
public class LoaderService {

    private final ExecutorService operationExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "avenger-operation"));
    private final ExecutorService downExecutor = Executors.newFixedThreadPool(3, r -> new Thread(r, "avenger-download"));
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private LoaderService() {
    }

    public static LoaderService getInstance() {
        return Inner.sInstance;
    }

    public void runOperationExecute(Runnable task) {
        operationExecutor.execute(task);
    }

    public void runDownExecute(Runnable task) {
        downExecutor.execute(task);
    }

    public OkHttpClient getOKHttpClient() {
        return okHttpClient;
    }

    private static class Inner {
        private static final LoaderService sInstance = new LoaderService();
    }
}
