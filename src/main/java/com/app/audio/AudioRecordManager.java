/*
 * Connects the speech SDK's NativeNui callbacks to an Android AudioRecord. It starts, stops and
 * releases the recorder as the SDK's audio state changes, and supplies microphone bytes when the
 * SDK asks for them, buffering each read in pcmChunks. On a final ASR result it writes that buffer
 * to record.pcm, converts it to record.wav and reports the parsed text and duration to the
 * registered listeners. While sceneActive is true, reads and events go to the SceneAudioManager,
 * and close and pause leave the recorder alone. Nothing in this class assigns audioRecord a
 * recorder, so it has to be set from outside.
 */
package com.app.audio;

import android.media.AudioRecord;
import android.slkmedia.mediaeditengine.MicrophoneAudioRecorder;
import android.util.Log;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.dianping.logan.Logan;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.FileDirUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class AudioRecordManager implements INativeNuiCallback, SceneAudioManager.ISceneManager {

    /**
     * The three paths share one cache folder and are fixed when the class loads; wavFilePath
     * receives the converted recording, and tempWavFilePath holds the intermediate file used only
     * on the noise-suppression path.
     */
    public static final String pcmFilePath = FileDirUtil.getCachePath("audio") + File.separator + "record.pcm";
    public static final String wavFilePath = FileDirUtil.getCachePath("audio") + File.separator + "record.wav";
    public static final String tempWavFilePath = FileDirUtil.getCachePath("audio") + File.separator + "temp_record.wav";

    /**
     * Because this is a set, adding the same listener twice registers it once, and the order of
     * notification is not defined.
     */
    public HashSet<IAudioRecognizeListener> listeners;

    /**
     * Holds microphone buffers appended by onNuiNeedAudioData in read order; it is emptied by
     * savePcmFile's write phase or when a result is discarded.
     */
    public List<byte[]> pcmChunks;

    /**
     * When true, the next final ASR result is reported as empty text and the buffered audio is
     * dropped; the flag resets to false after that result.
     */
    public boolean discardResult = false;

    // 音频录制实例
    public AudioRecord audioRecord;

    public SceneAudioManager sceneAudioManager;

    /**
     * Selects the scene path: while true, audio reads and SDK events go to sceneAudioManager, and
     * the STATE_CLOSE and STATE_PAUSE handling does not touch the recorder.
     */
    public boolean sceneActive = false;

    public File pcmFile;
    public DataOutputStream pcmOutputStream;

    /**
     * Applied to each read in onNuiNeedAudioData; the static enableNoiseSuppression below
     * separately gates the extra pass in convertPcmToWav.
     */
    public boolean noiseSuppression = true;
    public static boolean enableNoiseSuppression = false; //是否开启噪音抑制

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public interface IAudioRecognizeListener {
        void onResult(String result, int time);

        void onFail();
    }

    public AudioRecordManager() {
        listeners = new HashSet<>();
        pcmChunks = new ArrayList<>();
        sceneAudioManager = new SceneAudioManager();
    }

    /**
     * Writes to logcat only when the environment reports overseas; otherwise the message is
     * dropped.
     */
    public final void logDebug(String msg) {
        if (EnvironmentService.getInstance().isOverseas()) {
            Log.d("AudioManager", msg);
        }
    }


    /**
     * Writes the buffered chunks to pcmFilePath, replacing any old file. Returns false when the
     * file cannot be created or written, and the chunk list is cleared either way.
     */
    public final boolean savePcmFile() {
        pcmFile = new File(pcmFilePath);
        //若存在同名文件则删除
        if (pcmFile.exists()) {
            pcmFile.delete();
        }

        try {
            //创建pcm文件
            pcmFile.createNewFile();

        } catch (Exception e) {
            //创建失败
            Logan.n("AudioManager savePCMFile createNewFile = " + pcmFile.toString() + ", exception = " + e.getMessage(), 3);

            // This early return happens before the write block's finally, so pcmChunks is not
            // cleared when file creation throws.
            return false;
        }

        try {
            //创建文件写入流
            pcmOutputStream = new DataOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(pcmFile)));

            for (byte[] pcmChunk : pcmChunks) {
                pcmOutputStream.write(pcmChunk);
            }
            pcmOutputStream.close();

        } catch (Throwable e) {
            Logan.n("AudioManager savePCMFile write = " + pcmFile.toString() + ", exception = " + e.getMessage(), 3);
            return false;
        } finally {
            // Runs on both success and failure; any IOException from close is swallowed, and the
            // field is set to null so a closed stream is not kept.
            if (pcmOutputStream != null) {
                try {
                    pcmOutputStream.close();
                } catch (IOException ignore) {
                }
                pcmOutputStream = null;
            }
            pcmChunks.clear();
        }

        return true;
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState audioState) {
        logDebug("onNuiAudioStateChanged audioState = " + audioState + " timestamp ---> " + System.currentTimeMillis());
        // Starts capture only when the recorder is initialized and not already recording, and in
        // scene mode only when the current scene's sourceMode is the device; a scene with any
        // other source, or no option, leaves the microphone stopped.
        if (audioState == Constants.AudioState.STATE_OPEN) {
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED &&
                    audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING &&
                    (!sceneActive || (sceneAudioManager.getCurrentOption() != null &&
                            sceneAudioManager.getCurrentOption().sourceMode == SceneAudioManager.Option.SOURCE_MODE_DEVICE))) {
                audioRecord.startRecording();
            }
        } else if (audioState == Constants.AudioState.STATE_CLOSE) {
            // Release and stop are skipped while a scene is active, so the scene keeps its
            // recorder across SDK state changes.
            if (!sceneActive) {
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        } else if (audioState == Constants.AudioState.STATE_PAUSE) {
            if (!sceneActive) {
                if (audioRecord != null) {
                    try {
                        // An IllegalStateException from stop is swallowed, so a pause never throws
                        // back into the SDK callback.
                        audioRecord.stop();
                    } catch (IllegalStateException ignore) {
                    }
                }
            }
        }
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        logDebug("onNuiEventCallback nuiEvent = " + nuiEvent + " timestamp ---> " + System.currentTimeMillis());
        Logan.n("AudioManageronNuiEventCallback nuiEvent = " + nuiEvent, 3);

        // In scene mode every event is forwarded, and none of the listener handling below runs.
        if (sceneActive) {
            sceneAudioManager.onNuiEvent(nuiEvent, resultCode, arg2, kwsResult, asrResult);
            return;
        }

        // Only the final result is handled here; partial-result and error events fall through and
        // have no effect.
        if (nuiEvent == Constants.NuiEvent.EVENT_ASR_RESULT) {

            if (!discardResult) {
                // If saving or WAV conversion fails, listeners get onFail. If the JSON lacks
                // payload.duration or payload.result, listeners still get onResult, with empty
                // text and time 0.
                if (savePcmFile()) {
                    if (convertPcmToWav(pcmFilePath, wavFilePath, tempWavFilePath, true)) {
                        try {
                            JSONObject jsonObject = new JSONObject(asrResult.asrResult);
                            JSONObject result = jsonObject.getJSONObject("payload");
                            int time = result.getInt("duration");
                            String message = result.getString("result");
                            for (IAudioRecognizeListener listener : listeners) {
                                listener.onResult(message, time);
                            }
                        } catch (Exception e) {
                            for (IAudioRecognizeListener listener : listeners) {
                                listener.onResult("", 0);
                            }
                        }
                    } else {
                        for (IAudioRecognizeListener listener : listeners) {
                            listener.onFail();
                        }
                    }
                } else {
                    for (IAudioRecognizeListener listener : listeners) {
                        listener.onFail();
                    }
                }
            } else {
                pcmChunks.clear();
                for (IAudioRecognizeListener listener : listeners) {
                    listener.onResult("", 0);
                }
            }

            // Reset after every final result, so a discard request covers one result only.
            discardResult = false;
        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR) {

        }
    }

    @Override
    public int onNuiNeedAudioData(byte[] bytes, int len) {
        logDebug("onNuiNeedAudioData timestamp ---> " + System.currentTimeMillis());
        // Returns -1 when there is no recorder or it never initialized. This check comes before
        // the scene branch, so scenes also need an initialized audioRecord.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;
        }

        if (sceneActive) {
            return sceneAudioManager.readAudioData(bytes, len);
        } else {
            // Reads up to len bytes; the count, which may be smaller or a negative error code,
            // goes back to the SDK unchanged.
            int readSize = audioRecord.read(bytes, 0, len);
            if (noiseSuppression) {
                AudioTFNoiseSuppression.getInstance().process(bytes);
            }

            pcmChunks.add(bytes);
            return readSize;
        }
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {
        logDebug("onNuiVprEventCallback timestamp ---> " + System.currentTimeMillis());
    }

    @Override
    public void onNuiAudioRMSChanged(float val) {
        logDebug("onNuiAudioRMSChanged timestamp ---> " + System.currentTimeMillis());
    }

    /**
     * Returns true if either path produced destWav. Example: with closeNoise and
     * enableNoiseSuppression both true, the PCM goes to tempWav and NoiseSuppressionWav writes
     * destWav; if either step fails, tmp stays false and a plain PCMToWAV into destWav is tried.
     * With either flag false, only the plain conversion runs.
     */
    public static boolean convertPcmToWav(String srcPcm, String destWav, String tempWav, boolean closeNoise) {
        boolean tmp = false;
        if (closeNoise && enableNoiseSuppression) {
            if (MicrophoneAudioRecorder.PCMToWAV(srcPcm, 1, 16000, tempWav)) {
                tmp = MicrophoneAudioRecorder.NoiseSuppressionWav(tempWav, destWav);
            }
        }

        return tmp || MicrophoneAudioRecorder.PCMToWAV(srcPcm, 1, 16000, destWav);
    }

}
