/*
 * Runs one named recording scene at a time on top of AudioRecordManager. Each scene has an Option
 * with limits and an audio source, and a Result that collects text and status. readAudioData
 * serves the SDK's audio requests, either by draining pendingChunks for a continuous burn-source
 * scene or by reading the shared AudioRecord, and ends the dialog once the time limit is reached.
 * onNuiEvent turns SDK events into deal statuses, updateDealStatus records them, and
 * dispatchResult decides when the scene listener is told and clears currentScene when a scene
 * ends. The maps, currentScene, startTime and audioRecordManager are filled in from outside.
 */
package com.app.audio;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.dianping.logan.Logan;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SceneAudioManager {

    public static class Option {
        public static final int SOURCE_MODE_DEVICE = 0; //本端音源，由SDK向上层要数据
        public static final int SOURCE_MODE_BURN = 1; //烧录音源，由上层以烧录的形式灌入

        public int maxDuration = 60000; // 最大录音时长（毫秒）
        public int silenceTimeout = -1; // 连续录音模式下的超时时长（毫秒），小于0表示不限制
        public boolean keepRecordedData = true; // 针对一次性录音+识别模式，是否需要缓存录制数据
        public boolean continuousMode = false; // 录音SDK采集模式，一次性录音+识别为false，连续录音+识别为true
        public int sourceMode = SOURCE_MODE_DEVICE;
        /**
         * Receives onSceneResult from dispatchResult; while it is null, dispatchResult reports
         * nothing for this scene.
         */
        public IAudioRecognizeSceneListener sceneListener;
    }

    /**
     * dealStatus tracks recognition (idle, failed, partial, finished) and recordStatus tracks
     * recording (start, end, cancel); dispatchResult combines the two to decide whether to report.
     */
    public static class Result {
        public static int DEAL_IDLE = 0;
        public static int DEAL_FAILED = 1;
        public static int DEAL_PARTIAL = 2;
        public static int DEAL_FINISHED = 3;

        public static int RECORD_START = 1;
        public static int RECORD_END = 2;
        public static int RECORD_CANCEL = 3;

        public String scene;
        public int dealStatus;
        public int recordStatus;
        public String filePath;
        public String text;

        @Override
        public String toString() {
            // text is left out of the log string.
            return "Result{" +
                    "dealStatus=" + dealStatus +
                    ", recordStatus=" + recordStatus +
                    ", scene='" + scene + '\'' +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }

    public interface IAudioRecognizeSceneListener {
        void onSceneResult(Result result);
    }

    /**
     * Marker interface with no methods; AudioRecordManager implements it.
     */
    public interface ISceneManager {
    }

    /**
     * Supplies the shared AudioRecord for device reads and the record timer; this class never
     * assigns it, so it must be set before readAudioData reaches the device branch.
     */
    public AudioRecordManager audioRecordManager;

    /**
     * Handle of the periodic read started by startRecordTimer; disposeRecordTimer cancels it.
     */
    public Disposable recordDisposable;

    public Option getCurrentOption() {
        return getOption(getCurrentScene());
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public Option getOption(String scene) {
        return options.get(scene);
    }

    public Result getResult(String scene) {
        return results.get(scene);
    }

    public Map<String, Option> options = new HashMap<>();

    public Map<String, Result> results = new HashMap<>();

    public String currentScene;

    /**
     * timedOut marks the time limit as reached, and stopped makes the stop sequence in
     * readAudioData run only once. dispatchResult also sets timedOut when a scene ends, and
     * neither flag is reset in this class.
     */
    public boolean timedOut = false;
    public boolean stopped = false;

    /**
     * Chunk queue shared between the timer thread and the SDK read thread: readAudioData removes
     * from its head under this object's lock, while the device path and the timer append to its
     * tail.
     */
    public volatile List<byte[]> pendingChunks = new ArrayList<>();

    /**
     * Wall-clock milliseconds at scene start, compared with System.currentTimeMillis for both
     * timeouts.
     */
    public long startTime = 0;

    public boolean useNoiseSuppression = true; // 是否使用噪音抑制功能。

    public final void logDebug(String msg) {
        if (EnvironmentService.getInstance().isOverseas()) {
            Log.d("SceneAudioManager", msg);
        }
    }

    public void onNuiEvent(Constants.NuiEvent nuiEvent, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        Result result = getResult(currentScene);
        Option option = getOption(currentScene);

        Logan.n("SceneAudioManager onNuiEventCallback nuiEvent = " + nuiEvent + ", asrResult = " + asrResult, 3);

        // With no current scene, both map lookups above return null and the method exits after
        // logging.
        if (TextUtils.isEmpty(currentScene)) {
            return;
        }

        if (null == result) {
            return;
        }

        if (null == option) {
            return;
        }

        // A final ASR result only moves the scene to DEAL_PARTIAL, while EVENT_SENTENCE_END moves
        // it to DEAL_FINISHED; JSON errors are swallowed, so status stays unchanged.
        if (nuiEvent == Constants.NuiEvent.EVENT_ASR_RESULT) {
            try {
                JSONObject jsonObject = new JSONObject(asrResult.asrResult);
                JSONObject payload = jsonObject.getJSONObject("payload");
                result.text = payload.getString("result");
                updateDealStatus(currentScene, Result.DEAL_PARTIAL);
            } catch (Exception e) {
            }
        } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {
            try {
                Log.e("SceneAudioManager", "onNuiEventCallback asrResult.asrResult = " + asrResult.asrResult);
                JSONObject jsonObject = new JSONObject(asrResult.asrResult);
                JSONObject payload = jsonObject.getJSONObject("payload");
                result.text = payload.getString("result");
                updateDealStatus(currentScene, Result.DEAL_FINISHED);
            } catch (Exception e) {

            }
        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR ||
                nuiEvent == Constants.NuiEvent.EVENT_MIC_ERROR) {
            updateDealStatus(currentScene, Result.DEAL_FAILED);
        }

    }

    /**
     * Returns the number of bytes placed in bytes for the SDK; it returns 0 with no scene, no
     * option, after stopping, with an empty queue, or with no recorder.
     */
    public int readAudioData(byte[] bytes, int len) {
        if (TextUtils.isEmpty(currentScene)) {
            return 0;
        }

        Option option = getOption(currentScene);

        if (null == option) {
            return 0;
        }

        int readSize = 0;

        if (!stopped) {
            // Continuous burn-source scenes take queued chunks instead of reading the microphone;
            // len is ignored here, and the copy is bounded by bytes.length.
            if (option.continuousMode && option.sourceMode == Option.SOURCE_MODE_BURN) {
                // Size is checked once outside the lock and again inside it, so a removal by
                // another thread between the two checks cannot make remove(0) hit an empty list.
                if (pendingChunks.size() > 0) {
                    byte[] tempBytes = null;
                    synchronized (this) {
                        logDebug("recordData.size() = " + pendingChunks.size());
                        if (pendingChunks.size() > 0) {
                            tempBytes = pendingChunks.remove(0);
                        }
                    }
                    if (null != tempBytes && tempBytes.length > 0) {
                        // 目标缓冲区恰好是单块数据的两倍时，尝试再拼接一块
                        if (bytes.length > tempBytes.length && bytes.length % tempBytes.length == 0 && bytes.length / tempBytes.length == 2) {
                            int i, tailPos = 0;
                            for (i = 0; i < tempBytes.length; i++) {
                                bytes[i] = tempBytes[i];
                            }

                            boolean hasTempBytes2 = false;
                            byte[] tempBytes2 = null;

                            if (pendingChunks.size() > 0) {
                                synchronized (this) {
                                    if (pendingChunks.size() > 0) {
                                        tempBytes2 = pendingChunks.remove(0);
                                        hasTempBytes2 = true;
                                    }
                                }

                                if (null != tempBytes2 && tempBytes2.length > 0 && hasTempBytes2) {
                                    logDebug("j = " + i + ", tempBytes2.length = " + tempBytes2.length + ", bytes.length = " + bytes.length);
                                    for (tailPos = i; tailPos - i < tempBytes2.length && tailPos < bytes.length; tailPos++) {
                                        bytes[tailPos] = tempBytes2[tailPos - i];
                                    }
                                }

                                if (tempBytes2 != null) {
                                    // readSize is capped at bytes.length because the copy loop
                                    // above truncates a larger second chunk.
                                    readSize = Math.min(tempBytes.length + tempBytes2.length, bytes.length);
                                } else {
                                    readSize = Math.min(tempBytes.length, bytes.length);
                                }
                            } else {
                                readSize = Math.min(tempBytes.length, bytes.length);
                            }
                        } else {
                            int i = 0;
                            logDebug("onNuiNeedAudioData tempBytes.length = " + tempBytes.length + ", bytes.length = " + bytes.length + ", ");
                            while (i < tempBytes.length && i < bytes.length) {
                                bytes[i] = tempBytes[i];
                                i++;
                            }
                            readSize = Math.min(tempBytes.length, bytes.length);
                        }
                    }
                }
            } else {
                // Every other scene reads the shared AudioRecord directly, up to len bytes; when
                // keepRecordedData is set, each buffer is also queued in pendingChunks.
                if (audioRecordManager.getAudioRecord() == null) {
                    return 0;
                }

                readSize = audioRecordManager.getAudioRecord().read(bytes, 0, len);

                if (useNoiseSuppression) {
                    AudioTFNoiseSuppression.getInstance().process(bytes);
                }

                if (option.keepRecordedData) {
                    pendingChunks.add(bytes);
                }
            }
        }

        if (!option.continuousMode) {
            // The added 1000 ms trips the limit one second before the configured value. Example:
            // with maxDuration 60000, timedOut is set once more than 59000 ms have passed since
            // startTime; in continuous mode silenceTimeout plays this role, and a negative value
            // turns it off.
            if (System.currentTimeMillis() - startTime + 1000 > option.maxDuration) {
                timedOut = true;
            }
        } else {
            if (option.silenceTimeout >= 0) {
                if (System.currentTimeMillis() - startTime + 1000 > option.silenceTimeout) {
                    timedOut = true;
                }
            }
        }

        // Runs on the first timeout only, since stopped blocks further reads and a second stop. A
        // one-shot scene starts the record timer, which keeps reading the microphone into
        // pendingChunks, before NativeNui stopDialog is called.
        if (!stopped) {
            if (timedOut) {
                stopped = true;

                if (!option.continuousMode) {
                    startRecordTimer();
                }

                NativeNui.GetInstance().stopDialog();
            }
        }

        return readSize;
    }

    /**
     * updateDealStatus always passes true for decide; a finished deal with decide notifies the
     * listener without ending the scene. Otherwise the timer is disposed, the listener called,
     * currentScene cleared and timedOut set when recording ended without a finished deal, or when
     * it started or was cancelled.
     */
    public final void dispatchResult(Result result, boolean decide) {
        Logan.n("SceneAudioManager onResult result = " + result + ", needCallback = " + decide, 3);
        if (null == result || TextUtils.isEmpty(result.scene)) {
            return;
        }
        Option option = options.get(result.scene);
        if (null == option) {
            return;
        }

        if (null == option.sceneListener) {
            return;
        }

        if (result.dealStatus == Result.DEAL_FINISHED && decide) {
            option.sceneListener.onSceneResult(result);
            return;
        }

        // Example: RECORD_END with DEAL_FINISHED and decide false matches neither branch, so
        // nothing is reported.
        boolean callOnResult = false;
        if (result.recordStatus == Result.RECORD_END) {
            if (result.dealStatus == Result.DEAL_IDLE ||
                    result.dealStatus == Result.DEAL_FAILED ||
                    result.dealStatus == Result.DEAL_PARTIAL
            ) {
                callOnResult = true;
            }
        } else if (result.recordStatus == Result.RECORD_START ||
                result.recordStatus == Result.RECORD_CANCEL) {
            callOnResult = true;
        }

        if (callOnResult) {
            disposeRecordTimer();

            option.sceneListener.onSceneResult(result);

            // With currentScene cleared, onNuiEvent and readAudioData ignore later calls, and
            // updateDealStatus stops dispatching, until a new scene is set.
            currentScene = null;
            timedOut = true;
        }
    }

    /**
     * Reads 640 bytes every 20 ms into a new array, so each queued chunk keeps its own data, and
     * the timer disposes itself once the recorder is gone. A live subscription makes this call a
     * no-op, so only one timer runs.
     */
    public final void startRecordTimer() {
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            return;
        }

        recordDisposable = Flowable.interval(20, 20, TimeUnit.MILLISECONDS)
                .T(Schedulers.b())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (audioRecordManager.getAudioRecord() != null) {
                            byte[] bytes = new byte[640];
                            audioRecordManager.getAudioRecord().read(bytes, 0, bytes.length);

                            if (useNoiseSuppression) {
                                AudioTFNoiseSuppression.getInstance().process(bytes);
                            }
                            pendingChunks.add(bytes);
                        } else {
                            disposeRecordTimer();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * A null or already disposed handle is left as it is, so repeated calls do nothing.
     */
    public final void disposeRecordTimer() {
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            recordDisposable.dispose();
            recordDisposable = null;
        }
    }

    public void updateDealStatus(String scene, int status) {
        Result result = results.get(scene);
        if (null == result) {
            return;
        }

        // Repeating the same status is ignored except for DEAL_FINISHED, which is dispatched again
        // each time it arrives; a status for a scene other than currentScene is stored but not
        // dispatched.
        if (result.dealStatus == status) {
            if (status != Result.DEAL_FINISHED) {
                return;
            }
        }
        result.dealStatus = status;

        if (TextUtils.equals(scene, currentScene)) {
            dispatchResult(result, true);
        }
    }
}
