/*
 * Runs network diagnostics against a list of hosts and streams their text output to a callback. A
 * Builder supplies the hosts, the callback and an optional lifecycle owner. diagnose makes sure
 * startDiagnose runs on the main thread, and startDiagnose starts an AsyncTask that, for each
 * host, runs ping, TCP ping, UDP traceroute and ICMP traceroute on a background thread. Progress
 * strings published in the background reach the callback on the main thread, followed by onFinish.
 * stopDiagnose, also called on the owner's ON_DESTROY, detaches the callback and cancels both the
 * task and the ICMP trace.
 */
package com.velvatra.netdiagnose;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class NetDiagnoseHelper implements LifecycleObserver {
    /**
     * Fallback host list, used when no URLs were given.
     */
    public String[] defaultUrls;
    public NetDiagnoseCallback callback;
    public String[] urls;
    /**
     * Held weakly, so the helper does not keep a task alive; getTask can therefore return null
     * even for a task that was started.
     */
    public WeakReference<NetDiagnoseTask> taskRef;

    /**
     * Registers the helper as an observer when a lifecycle owner was supplied, so onDestroy stops
     * the run automatically. A null builder leaves urls and callback null, which makes diagnose do
     * nothing.
     */
    private NetDiagnoseHelper(Builder builder) {
        AppMethodBeat.i(12213);
        this.defaultUrls = new String[]{"www.baidu.com"};
        if (builder != null) {
            this.urls = Builder.getUrls(builder);
            this.callback = Builder.getCallback(builder);
            if (Builder.getLifecycleOwner(builder) != null) {
                Builder.getLifecycleOwner(builder).getLifecycle().addObserver(this);
            }
        }
        AppMethodBeat.o(12213);
    }

    /**
     * Target of the main-thread post in diagnose.
     */
    private void runDiagnose() {
        AppMethodBeat.i(12230);
        this.startDiagnose();
        AppMethodBeat.o(12230);
    }

    /**
     * Clears the task's callback before cancelling, so the task's onCancelled does not report
     * onFinish. The helper's own callback is cleared as well, so later diagnose calls do nothing
     * unless callback is set again. Works when there is no task.
     */
    public void stopDiagnose() {
        AppMethodBeat.i(12223);
        NetDiagnoseTask task = this.getTask();
        if (task != null) {
            task.callback = null;
            if (!task.isCancelled()) {
                // cancel(true) also interrupts the background thread; the steps poll isCancelled
                // to stop early.
                task.cancel(true);
            }

            this.taskRef = null;
        }

        ICMPTraceRoute.cancelTrace();
        this.callback = null;
        AppMethodBeat.o(12223);
    }

    public final NetDiagnoseTask getTask() {
        AppMethodBeat.i(12228);
        WeakReference<NetDiagnoseTask> ref = this.taskRef;
        NetDiagnoseTask task = ref != null ? ref.get() : null;
        AppMethodBeat.o(12228);
        return task;
    }

    /**
     * True only while the task's status is RUNNING. PENDING, FINISHED or an already collected task
     * all give false.
     */
    public boolean isRunning() {
        AppMethodBeat.i(12221);
        boolean isRunning = false;
        NetDiagnoseTask task = this.getTask();
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                isRunning = true;
            }

            AppMethodBeat.o(12221);
            return isRunning;
        } else {
            AppMethodBeat.o(12221);
            return false;
        }
    }

    /**
     * AsyncTask.execute has to be called on the main thread, so calls made from other threads are
     * re-posted to the main looper. Nothing happens without a callback.
     */
    public void diagnose() {
        AppMethodBeat.i(12219);
        if (this.callback != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this.startDiagnose();
            } else {
                (new Handler(Looper.getMainLooper())).post(() -> {
                    NetDiagnoseHelper.this.runDiagnose();
                });
            }
        }

        AppMethodBeat.o(12219);
    }

    /**
     * Each call starts a new task and replaces taskRef. Null or empty urls are replaced by
     * defaultUrls, and the urls field keeps that replacement afterwards.
     */
    public final void startDiagnose() {
        AppMethodBeat.i(12225);
        if (this.callback != null) {
            if (this.urls == null || this.urls.length == 0) {
                this.urls = this.defaultUrls;
            }

            NetDiagnoseHelper.NetDiagnoseTask task = new NetDiagnoseHelper.NetDiagnoseTask(this.callback);
            this.taskRef = new WeakReference<>(task);
            task.execute(this.urls);
        }

        AppMethodBeat.o(12225);
    }

    /**
     * Bound to the owner's ON_DESTROY event, so the run stops together with the owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(12217);
        this.stopDiagnose();
        AppMethodBeat.o(12217);
    }

    /**
     * doInBackground runs on a background thread, and its publishProgress calls queue strings that
     * onProgressUpdate delivers on the main thread.
     */
    public static class NetDiagnoseTask extends AsyncTask<String, String, Void> {
        /**
         * Cleared by stopDiagnose; each use of the callback checks it for null.
         */
        public NetDiagnoseCallback callback;

        public NetDiagnoseTask(NetDiagnoseCallback callback) {
            this.callback = callback;
        }

        /**
         * Cancellation is checked before each host and again at the start of each step. The first
         * header has no leading newline, so two hosts produce "URL: a\n", the output for a, then
         * "\nURL: b\n".
         */
        public Void diagnoseUrls(String... source) {
            AppMethodBeat.i(12149);
            boolean isFirst = true;

            for (String url : source) {
                if (this.isCancelled()) {
                    AppMethodBeat.o(12149);
                    return null;
                }

                if (isFirst) {
                    this.publishMessage("URL: " + url + "\n");
                    isFirst = false;
                } else {
                    this.publishMessage("\n" + "URL: " + url + "\n");
                }

                // For each host the steps run in this fixed order: ping, TCP ping, UDP traceroute,
                // ICMP traceroute.
                this.runPing(url);
                this.runTcpPing(url);
                this.runUdpTraceRoute(url);
                this.runIcmpTraceRoute(url);
            }

            AppMethodBeat.o(12149);
            return null;
        }

        @Override
        public Void doInBackground(String... source) {
            AppMethodBeat.i(12194);
            Void result = this.diagnoseUrls(source);
            AppMethodBeat.o(12194);
            return result;
        }

        /**
         * Forwards each progress message from NetDiagnoseUtils.icmpTraceRoute into this task's
         * progress stream. The utility's onFinish is ignored, so only the task's own end reports
         * onFinish.
         */
        public final void runIcmpTraceRoute(String url) {
            AppMethodBeat.i(12182);
            if (this.isCancelled()) {
                AppMethodBeat.o(12182);
            } else {
                NetDiagnoseUtils.icmpTraceRoute(url, new NetDiagnoseCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(String message) {
                        AppMethodBeat.i(12144);
                        NetDiagnoseTask.publishIcmpTraceRouteProgress(NetDiagnoseTask.this, new String[]{message});
                        AppMethodBeat.o(12144);
                    }
                });
                AppMethodBeat.o(12182);
            }
        }

        /**
         * Runs on the main thread after a cancel, in place of onPostExecute. It reports onFinish
         * only if stopDiagnose has not cleared the callback.
         */
        @Override
        public void onCancelled() {
            AppMethodBeat.i(12160);
            super.onCancelled();
            if (this.callback != null) {
                this.callback.onFinish();
            }

            AppMethodBeat.o(12160);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            AppMethodBeat.i(12190);
            this.handleFinish(aVoid);
            AppMethodBeat.o(12190);
        }

        /**
         * Called from onPostExecute on the main thread when doInBackground returns without being
         * cancelled.
         */
        public void handleFinish(Void aVoid) {
            AppMethodBeat.i(12156);
            super.onPostExecute(aVoid);
            if (this.callback != null) {
                this.callback.onFinish();
            }

            AppMethodBeat.o(12156);
        }

        @Override
        public void onProgressUpdate(String... values) {
            AppMethodBeat.i(12186);
            this.handleProgress(values);
            AppMethodBeat.o(12186);
        }

        /**
         * Only the first string of each batch is forwarded. Every publish in this task passes a
         * single string, so no message is dropped.
         */
        public void handleProgress(String... values) {
            AppMethodBeat.i(12153);
            super.onProgressUpdate(values);
            if (this.callback != null && values != null && values.length > 0) {
                String value = values[0];
                this.callback.onProgress(value);
            }

            AppMethodBeat.o(12153);
        }

        /**
         * Runs the system ping binary with five probes and publishes each non-blank output line.
         * When there is no output at all it publishes "PING error", and an exception publishes its
         * text.
         */
        public final void runPing(String url) {
            AppMethodBeat.i(12171);
            if (this.isCancelled()) {
                AppMethodBeat.o(12171);
            } else {
                this.publishProgress(new String[]{"PING:\n"});
                String command = "/system/bin/ping -c 5 " + url;
                Runtime runtime = Runtime.getRuntime();
                BufferedReader bufferedReader = null;
                Process process = null;

                try {
                    process = runtime.exec(command);
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    String line = bufferedReader.readLine();
                    if (line == null) {
                        this.publishProgress(new String[]{"PING error\n"});
                    }

                    while (line != null) {
                        if (!TextUtils.isEmpty(line.trim())) {
                            this.publishProgress(new String[]{line + "\n"});
                        }

                        line = bufferedReader.readLine();
                        // Checked after each line is read. Returning here still runs the finally
                        // block, which closes the reader again and destroys the process.
                        if (this.isCancelled()) {
                            try {
                                bufferedReader.close();
                            } catch (Exception closeError) {
                                closeError.printStackTrace();
                            }

                            AppMethodBeat.o(12171);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.publishProgress(new String[]{"PING error-" + e.toString() + "\n"});
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }

                    // Destroying the process ends ping if it is still running, for example after
                    // the early return on cancel.
                    if (process != null) {
                        try {
                            process.getErrorStream().close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                        process.destroy();
                    }

                }

                AppMethodBeat.o(12171);
            }
        }

        /**
         * Wrapper over publishProgress, used for the per-host headers.
         */
        public void publishMessage(String... messages) {
            AppMethodBeat.i(12165);
            this.publishProgress(messages);
            AppMethodBeat.o(12165);
        }

        /**
         * Same forwarding as runIcmpTraceRoute, applied to NetDiagnoseUtils.tcpPing.
         */
        public final void runTcpPing(String url) {
            AppMethodBeat.i(12175);
            if (this.isCancelled()) {
                AppMethodBeat.o(12175);
            } else {
                NetDiagnoseUtils.tcpPing(url, new NetDiagnoseCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(String message) {
                        AppMethodBeat.i(12132);
                        NetDiagnoseTask.publishTcpPingProgress(NetDiagnoseTask.this, new String[]{message});
                        AppMethodBeat.o(12132);
                    }
                });
                AppMethodBeat.o(12175);
            }
        }

        /**
         * Same forwarding, applied to NetDiagnoseUtils.udpTraceRoute; the parameter receives the
         * host string exactly as it appears in the URL list.
         */
        public final void runUdpTraceRoute(String ip) {
            AppMethodBeat.i(12179);
            if (this.isCancelled()) {
                AppMethodBeat.o(12179);
            } else {
                NetDiagnoseUtils.udpTraceRoute(ip, new NetDiagnoseCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(String message) {
                        AppMethodBeat.i(12139);
                        NetDiagnoseTask.publishUdpTraceRouteProgress(NetDiagnoseTask.this, new String[]{message});
                        AppMethodBeat.o(12139);
                    }
                });
                AppMethodBeat.o(12179);
            }
        }

        /**
         * Static bridges that the anonymous callbacks use to publish on the task. The cast
         * succeeds because each caller passes a String[].
         */
        public static void publishTcpPingProgress(NetDiagnoseTask task, Object[] values) {
            AppMethodBeat.i(12197);
            task.publishProgress((String[]) values);
            AppMethodBeat.o(12197);
        }

        public static void publishUdpTraceRouteProgress(NetDiagnoseTask task, Object[] values) {
            AppMethodBeat.i(12202);
            task.publishProgress((String[]) values);
            AppMethodBeat.o(12202);
        }

        public static void publishIcmpTraceRouteProgress(NetDiagnoseTask task, Object[] values) {
            AppMethodBeat.i(12206);
            task.publishProgress((String[]) values);
            AppMethodBeat.o(12206);
        }
    }

    /**
     * Collects the settings for one helper. Fields that are not set stay null, and build registers
     * the lifecycle observer immediately.
     */
    public static class Builder {
        public NetDiagnoseCallback callback;
        public String[] urls;
        public LifecycleOwner lifecycleOwner;

        /**
         * Static accessors read by the helper's constructor.
         */
        public static String[] getUrls(Builder builder) {
            return builder.urls;
        }

        public static NetDiagnoseCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public static LifecycleOwner getLifecycleOwner(Builder builder) {
            return builder.lifecycleOwner;
        }

        public Builder setUrls(String[] urls) {
            this.urls = urls;
            return this;
        }

        public Builder setCallback(NetDiagnoseCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public NetDiagnoseHelper build() {
            AppMethodBeat.i(12121);
            NetDiagnoseHelper helper = new NetDiagnoseHelper(this);
            AppMethodBeat.o(12121);
            return helper;
        }
    }
}
