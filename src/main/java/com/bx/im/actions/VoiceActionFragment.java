/*
 * Runs a press-and-hold voice recording panel for a chat session. Mic touches go through a
 * VoiceTouchEventListener, which reports zone and start events back here; recording only starts
 * after record-audio permission, storage permission and audio focus are granted, in that order.
 * The recorder reports back through VoiceRecordListener callbacks, which drive the status text and
 * a one-second timer on the shared handler, and then either send the built audio message at once
 * or hold it in currentMessage for preview. In preview, a ShadowWindow covers the screen while
 * play, send and cancel act on the held message, and resetRecordView is the common return to idle.
 */
package com.bx.im.actions;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.baseim.actions.voice.VoiceActionListener;
import com.bx.baseim.actions.voice.VoiceTouchEventListener;
import com.bx.baseim.msg.IMMessageAudio;
import com.bx.im.R;
import com.bx.im.audio.AudioControlListener;
import com.bx.im.audio.IMAudioManager;
import com.bx.im.audio.IMPlayable;
import com.bx.im.view.ShadowWindow;
import com.bx.media.AudioHelper;
import com.bx.media.MediaUtil;
import com.velvatra.android.audioservice.ActionType;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.interfaces.IAudioRecorder;
import com.velvatra.hermes.sdk.adapter.media.VoiceRecordListener;
import com.velvatra.imservice.media.RecordType;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;
import com.velvatra.util.permission.Permissions;

import java.io.File;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Actions 录音Fragment
 */

public class VoiceActionFragment extends ActionFragment implements VoiceActionListener, VoiceRecordListener {

    /**
     * Posted one second after a too-short recording so the warning stays readable before the panel
     * resets; startRecording removes it so a queued reset cannot wipe a new recording.
     */
    public final Runnable resetStatusRunnable = this::resetRecordView;
    /**
     * Elapsed milliseconds shown while recording, advanced in 1000 ms steps by timerRunnable and
     * zeroed by resetRecordView.
     */
    public long recordTime;
    /**
     * Length the recorder reported in onRecordStopped while a preview was pending; playback
     * callbacks show it as the total, and send or reset clears it.
     */
    public long recordedDuration;
    /**
     * All delayed work (the elapsed timer and the status reset) goes through this one handler, so
     * removeCallbacks on it cancels that work.
     */
    public final Handler handler = new Handler();
    public View rootView;
    public IAudioRecorder audioRecorder;
    /**
     * Set by onRecordFinished when the recording was under 1000 ms, and read by onRecordCancel to
     * decide whether to show the warning.
     */
    public boolean isRecordTooShort = false;
    /**
     * True from onRecordComplete until send or reset; while true, onRecordStopped keeps the built
     * message instead of sending it.
     */
    public boolean isPendingPreview;
    /**
     * Created on the first playback and reused; reset and onDestroyView detach it from
     * IMAudioManager.
     */
    public AudioControlListener audioListener;
    public ShadowWindow shadowWindow;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Audio message built in onRecordStopped; it is what preview plays and what sendRecordedAudio
     * sends.
     */
    public IMessage currentMessage;

    public ImageView waveImage;
    public ImageView micButton;
    public ImageView playButton;
    public TextView statusText;
    public ImageView voiceIcon;
    public ImageView speakerButton;
    public TextView hintText;
    public FrameLayout micTouchArea;
    public ImageView speakerIcon;
    public ImageView voiceButton;
    public TextView voiceHintText;
    public FrameLayout cancelArea;
    public RelativeLayout recordingLayout;
    public TextView cancelText;
    public TextView sendText;
    /**
     * These two flags make the pulse run once each time a button leaves its zone, not on every
     * repeated zone callback.
     */
    public boolean speakerPulsing;
    public boolean voicePulsing;
    public Animation waveAnimation;
    /**
     * Reschedules itself every 1000 ms once onRecordSuccess posts it; after three ticks recordTime
     * is 3000 and the status shows 3. Only removeCallbacks on the handler stops it.
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            recordTime += 1000;
            updateDurationText();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * A back press while the overlay is showing discards the whole recording state; both branches
     * return true, so the back press is consumed either way.
     */
    public final ShadowWindow.VoiceWindowListener windowListener = new ShadowWindow.VoiceWindowListener() {
        @Override
        public boolean onBackPressed() {
            if (shadowWindow != null && shadowWindow.isShowing() && statusText != null) {
                resetRecordState();
                return true;
            }
            return true;
        }
    };

    /**
     * Stores the session id and the numeric value of sessionType as fragment arguments, so Android
     * restores them if it recreates the fragment.
     */
    public static VoiceActionFragment newInstance(String sessionId, SessionTypeEnum sessionType) {
        VoiceActionFragment fragment = new VoiceActionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("sessionId", sessionId);
        arguments.putInt("sessionType", sessionType.getValue());
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * On entering the zone the button resets and the status is refreshed to the current elapsed
     * seconds.
     */
    @Override
    public void onCancelZoneChanged(boolean inCancelZone) {
        updateSpeakerState(inCancelZone);
        if (inCancelZone) {
            updateDurationText();
        }
    }

    @Override
    public void onSendZoneChanged(boolean inSendZone) {
        updateVoiceButton(inSendZone);
        if (inSendZone) {
            updateDurationText();
        }
    }

    /**
     * First step of the chain record permission, then storage permission, then audio focus, then
     * recorder start. It does nothing if the activity is gone or finishing. The request is handed
     * to addDisposable.
     */
    @Override
    public void onVoiceStart() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        micButton.setImageResource(R.drawable.e0);
        addDisposable(YppPermission.INSTANCE.requestRecordAudioDetailed(getActivity(),
                "bxNormal", (isGranted, doNotAskAgain) -> onRecordPermissionResult(isGranted, doNotAskAgain)));
    }

    /**
     * Skips the storage prompt when write storage is already granted and goes straight to audio
     * focus.
     */
    public void startRecordIfPermitted() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (Permissions.isWriteStoragePermissionGranted()) {
            startRecordingWithHelper();
        } else {
            YppPermission.INSTANCE.requestStorageDefault(getActivity(), "bxNormal", isGranted -> onStoragePermissionResult(isGranted));
        }
    }

    /**
     * The focus callback decides in onAudioPermissionResult whether recording actually begins.
     */
    public final void startRecordingWithHelper() {
        AudioHelper.requestAudioFocusWithCallback(true, (resultCode, result, actionType) -> onAudioPermissionResult(resultCode, result, actionType));
    }

    /**
     * Asks for record permission up front, then gives the touch listener the touch and cancel
     * areas so it can judge the finger's zone. The wave animation is loaded once with a linear
     * interpolator, and the panel ends in the idle state.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener() {
        requestAudioPermission();
        VoiceTouchEventListener customOnTouchListener = new VoiceTouchEventListener(getContext(), this, micTouchArea, cancelArea);
        micButton.setOnTouchListener(customOnTouchListener);
        waveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.h);
        LinearInterpolator lin = new LinearInterpolator();
        waveAnimation.setInterpolator(lin);
        resetRecordView();
    }

    public final void requestAudioPermission() {
        addDisposable(YppPermission.INSTANCE.requestRecordAudio(getActivity(),
                "bxNormal", null));
    }

    /**
     * Drops any pending status reset from an earlier too-short attempt first; otherwise it would
     * hide this recording's UI a second later.
     */
    public void startRecording() {
        handler.removeCallbacks(resetStatusRunnable);
        showWaveAnimation();
        updateDurationText();
        setRecordingViews(true, true);
    }

    /**
     * Returns early until onViewReady has bound the views. Otherwise it cancels both runnables and
     * zeroes the timer, restores the mic button, hides the preview controls and overlay, detaches
     * and stops playback, and gives up audio focus. It leaves isPendingPreview and currentMessage
     * alone; resetRecordState clears those.
     */
    public void resetRecordView() {
        if (waveImage == null) return;
        if (waveImage.getVisibility() == View.VISIBLE) waveImage.setVisibility(View.GONE);
        handler.removeCallbacks(resetStatusRunnable);
        handler.removeCallbacks(timerRunnable);
        recordTime = 0L;
        if (getActivity() != null && isAdded()) {
            statusText.setTextColor(getResources().getColor(R.color.n));
            statusText.getPaint().setFakeBoldText(false);
            statusText.setText(getActivity().getResources().getString(R.string.r1));
        }
        recordingLayout.setVisibility(View.GONE);
        micButton.setVisibility(View.VISIBLE);
        micButton.setImageResource(R.drawable.e0);
        playButton.setVisibility(View.GONE);
        stopWaveAnimation();
        setRecordingViews(false, true);
        dismissShadowWindow();
        IMAudioManager audioManager = IMAudioManager.INSTANCE;
        audioManager.removeControlListener(audioListener);
        audioManager.stopAndClear();
        AudioHelper.abandonAudioFocus();
    }

    public void showWaveAnimation() {
        if (waveImage == null) return;
        if (waveImage.getVisibility() == View.GONE) waveImage.setVisibility(View.VISIBLE);
        if (waveAnimation != null) waveImage.startAnimation(waveAnimation);
    }

    public void stopWaveAnimation() {
        if (waveImage == null) return;
        if (waveImage.getVisibility() == View.VISIBLE) waveImage.setVisibility(View.GONE);
        if (waveAnimation != null) waveImage.clearAnimation();
    }

    /**
     * Rounds milliseconds to whole seconds with Math.round: 2400 gives 2.4 and shows 2, while 2500
     * gives 2.5 and shows 3.
     */
    public void updateDurationText() {
        if (isAdded()) {
            statusText.getPaint().setFakeBoldText(true);
            statusText.setTextColor(getResources().getColor(R.color.l));
            statusText.setText(getResources().getString(R.string.u1, Integer.valueOf(Math.round(recordTime / 1000.0f))));
        }
    }

    /**
     * true snaps the button back to scale 1 and clears the pulse flag; false pulses only on the
     * first call after that, because voicePulsing stays set until the next true.
     */
    public void updateVoiceButton(boolean vbInCircleZone) {
        voiceButton.setImageResource(vbInCircleZone ? R.drawable.k0 : R.drawable.l0);
        voiceIcon.setImageResource(vbInCircleZone ? R.drawable.j0 : R.drawable.i0);
        if (vbInCircleZone) {
            voicePulsing = false;
            animateScale(voiceButton, true);
        } else if (!voicePulsing) {
            voicePulsing = true;
            animateScale(voiceButton, false);
        }
    }

    /**
     * Same pattern as updateVoiceButton, applied to speakerIcon with speakerPulsing.
     */
    public void updateSpeakerState(boolean isInCancelZone) {
        speakerButton.setImageResource(isInCancelZone ? R.drawable.h0 : R.drawable.g0);
        speakerIcon.setImageResource(isInCancelZone ? R.drawable.m0 : R.drawable.f0);
        if (isInCancelZone) {
            speakerPulsing = false;
            animateScale(speakerIcon, true);
        } else if (!speakerPulsing) {
            speakerPulsing = true;
            animateScale(speakerIcon, false);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps their layout space, so the surrounding views do not shift.
     * Clearing both flags on hide lets the next move out of a zone pulse again.
     */
    public final void setRecordingViews(boolean visible, boolean isCancelZone) {
        voiceIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        speakerButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        speakerIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        hintText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        voiceHintText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        voiceButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        updateVoiceButton(isCancelZone);
        updateSpeakerState(isCancelZone);
        if (!visible) {
            speakerPulsing = false;
            voicePulsing = false;
        }
    }

    /**
     * Plays one scale pulse of 1.0, then 1.3 at the halfway point, then 1.0 on both axes;
     * shouldReset instead sets the scale straight to 1 without animating.
     */
    public final void animateScale(final View view, final boolean shouldReset) {
        if (view == null) return;
        if (shouldReset) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            return;
        }
        Keyframe frame0 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe frame1 = Keyframe.ofFloat(0.5f, 1.3f);
        Keyframe frame2 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", frame0, frame1, frame2);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", frame0, frame1, frame2);
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).start();
    }

    @Override
    public void onRecordReady() {
        // 录音准备完成
    }

    /**
     * Starts the elapsed timer; the first tick lands one second later.
     */
    @Override
    public void onRecordSuccess(File file, RecordType recordType) {
        handler.postDelayed(timerRunnable, 1000L);
    }

    /**
     * The limit is the 60 passed to createAudioRecorder in onViewReady; reaching it only returns
     * the panel to idle.
     */
    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        resetRecordView();
    }

    /**
     * Anything under 1000 ms counts as too short, and that same flag is the recorder's delete
     * argument. For example, 800 ms stops with delete true, while 1500 ms stops with delete false
     * so the file is kept.
     */
    @Override
    public void onRecordFinished(long record) {
        setRecordingViews(false, true);
        isRecordTooShort = record < 1000;
        cancelRecorder(isRecordTooShort);
        resetRecordView();
    }

    /**
     * Resets first, then overwrites the idle text with the too-short warning and schedules
     * resetStatusRunnable to restore it after 1000 ms.
     */
    @Override
    public void onRecordCancel() {
        handler.removeCallbacks(timerRunnable);
        resetRecordView();
        if (isRecordTooShort) {
            if (getActivity() != null && isAdded()) {
                statusText.getPaint().setFakeBoldText(false);
                statusText.setTextColor(LuxResourcesKt.getColor(R.color.h));
                statusText.setText(LuxResourcesKt.getString(R.string.v1));
            }
            handler.postDelayed(resetStatusRunnable, 1000L);
        }
    }

    /**
     * Builds an audio message only for P2P and Team sessions; any other type, or a missing session
     * info, is logged and the recording is dropped. With a pending preview the message is held and
     * its rounded length shown; otherwise it is sent straight away.
     */
    @Override
    public void onRecordStopped(File file, long record, RecordType recordType) {
        handler.removeCallbacks(timerRunnable);
        isRecordTooShort = false;
        ISessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo == null) {
            LogUtil.e("send message", "voice action mMessageViewModel==null =" + (messageViewModel == null) + ", groupViewModel==null?:" + (groupViewModel == null));
            return;
        }
        if (sessionType == SessionTypeEnum.P2P || sessionType == SessionTypeEnum.Team) {
            IMessage message = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder()
                    .createAudioMessage(sessionType.getValue(), sessionInfo.getSessionId(), file, record, null);
            currentMessage = message;
            if (!isPendingPreview) {
                sendMessage2(message);
            } else {
                recordedDuration = record;
                if (isAdded()) {
                    statusText.getPaint().setFakeBoldText(false);
                    statusText.setTextColor(getResources().getColor(R.color.n));
                    statusText.setText(getResources().getString(R.string.t1, Integer.valueOf(Math.round(record / 1000.0f))));
                }
            }
            return;
        }
        LogUtil.e("send message", "voice action sessionTypeEnum error sessionId" + getSessionId() + "sessionType:" + sessionType.getValue());
    }

    /**
     * Passes straight to the inherited sendMessage.
     */
    public final void sendMessage2(IMessage message) {
        sendMessage(message);
    }

    /**
     * Stops the timer and restores the idle text, but leaves the other views as they were.
     */
    @Override
    public void onRecordFail() {
        isRecordTooShort = false;
        handler.removeCallbacks(timerRunnable);
        if (isAdded()) {
            statusText.getPaint().setFakeBoldText(false);
            statusText.setTextColor(getResources().getColor(R.color.n));
            statusText.setText(getResources().getString(R.string.r1));
        }
    }

    /**
     * The delete flag is passed on as given: true on destroy and for too-short recordings, false
     * when the file is kept for preview. setFlags(0, 128) clears the same bit that
     * onAudioPermissionResult sets.
     */
    public final void cancelRecorder(boolean delete) {
        // 取消屏幕常亮
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(0, 128);
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecording(delete);
        }
    }

    /**
     * Keeps the overlay's height matched to the fragment view's top edge on screen as the layout
     * moves, for example when the keyboard changes size.
     */
    public final void updateShadowPosition() {
        if (shadowWindow != null && shadowWindow.isShowing() && getView() != null) {
            int[] location = new int[2];
            getView().getLocationOnScreen(location);
            shadowWindow.updateHeight(location[1]);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r1;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Binds views from rootView, then wires the listeners. The recorder is created only once, with
     * a 60 limit and this fragment as its listener. The layout listener is kept in a field so
     * onDestroyView can remove that same instance.
     */
    @Override
    public void onViewReady() {
        waveImage = rootView.findViewById(R.id.S3);
        micButton = rootView.findViewById(R.id.R3);
        playButton = rootView.findViewById(R.id.G3);
        statusText = rootView.findViewById(R.id.y9);
        voiceIcon = rootView.findViewById(R.id.U3);
        speakerButton = rootView.findViewById(R.id.T3);
        hintText = rootView.findViewById(R.id.w8);
        micTouchArea = rootView.findViewById(R.id.I1);
        speakerIcon = rootView.findViewById(R.id.F3);
        voiceButton = rootView.findViewById(R.id.m3);
        voiceHintText = rootView.findViewById(R.id.e9);
        cancelArea = rootView.findViewById(R.id.C1);
        recordingLayout = rootView.findViewById(R.id.R4);
        cancelText = rootView.findViewById(R.id.w9);
        sendText = rootView.findViewById(R.id.x9);
        setupTouchListener();
        cancelText.setOnClickListener(view -> onCancelClick(view));
        sendText.setOnClickListener(view -> onSendClick(view));
        playButton.setOnClickListener(view -> onPlayClick(view));
        if (audioRecorder == null) {
            audioRecorder = HermesSDK.INSTANCE.getMediaManager().createAudioRecorder(getActivity(), 60, VoiceActionFragment.this);
        }
        if (getView() != null) {
            layoutListener = () -> updateShadowPosition();
            getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Cancels pending work and deletes any recording still in progress before the view goes away.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(resetStatusRunnable);
        IMAudioManager.INSTANCE.removeControlListener(audioListener);
        dismissShadowWindow();
        cancelRecorder(true);
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }

    private void onPlayClick(View view) {
        playRecordedAudio();
    }

    private void onSendClick(View view) {
        sendRecordedAudio();
    }

    private void onCancelClick(View view) {
        resetRecordState();
    }

    /**
     * Does nothing while detached or already showing. The window is created once, given the
     * back-press listener and reused, and it is shown at the fragment view's current top y.
     */
    public final void showShadowWindow() {
        if (!isAdded() || getView() == null || getActivity() == null) return;
        int[] location = new int[2];
        getView().getLocationOnScreen(location);
        if (shadowWindow != null && shadowWindow.isShowing()) return;
        if (shadowWindow == null) {
            shadowWindow = new ShadowWindow(getActivity());
            shadowWindow.setVoiceWindowListener(windowListener);
        }
        shadowWindow.show(location[1]);
    }

    public final void dismissShadowWindow() {
        if (shadowWindow != null && shadowWindow.isShowing()) {
            shadowWindow.dismiss();
        }
    }

    /**
     * Full reset: everything resetRecordView does, plus discarding the preview state and the held
     * message.
     */
    public void resetRecordState() {
        if (getActivity() != null && isAdded()) {
            statusText.setTextColor(getActivity().getResources().getColor(R.color.m));
            statusText.setText(getActivity().getResources().getString(R.string.r1));
        }
        resetRecordView();
        isPendingPreview = false;
        recordedDuration = 0L;
        currentMessage = null;
    }

    /**
     * Switches to preview: mic hidden, play and the send and cancel row shown, recorder stopped
     * with the file kept, overlay shown. isPendingPreview is set before the recorder stops, so a
     * stop report that follows holds the message instead of sending it.
     */
    @Override
    public void onRecordComplete() {
        isRecordTooShort = false;
        micButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.f0);
        stopWaveAnimation();
        setRecordingViews(false, true);
        recordingLayout.setVisibility(View.VISIBLE);
        isPendingPreview = true;
        cancelRecorder(false);
        showShadowWindow();
    }

    /**
     * Deletes the recording and restores only the mic button; the other views keep their current
     * state.
     */
    @Override
    public void onRecordCancel2() {
        isRecordTooShort = false;
        cancelRecorder(true);
        micButton.setImageResource(R.drawable.e0);
        micButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a toast and stops if there is no held message. The listener is built once and
     * registered under this fragment's hashCode, and each call plays a fresh playable wrapped from
     * currentMessage.
     */
    public final void playRecordedAudio() {
        if (currentMessage == null) {
            LuxToast.show("录音文件出错，请重新录制");
            return;
        }
        if (audioListener == null) {
            audioListener = new AudioControlListener() {
                @Override
                public void onPlayPrepared(@Nullable IMPlayable playable) {
                    // While preparing, the status shows 0 and the wave runs until playback starts.
                    if (getActivity() != null && isAdded()) {
                        statusText.setText(getActivity().getResources().getString(R.string.s1, Integer.valueOf(0)));
                        statusText.getPaint().setFakeBoldText(false);
                        statusText.setTextColor(getActivity().getResources().getColor(R.color.l));
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.n0);
                    }
                    showWaveAnimation();
                }

                @Override
                public void onPlayStart(@Nullable IMPlayable playable) {
                    // Once playback is running the wave stops and the status shows the total
                    // recorded length.
                    if (getActivity() != null && isAdded()) {
                        statusText.setTextColor(getActivity().getResources().getColor(R.color.m));
                        statusText.getPaint().setFakeBoldText(false);
                        statusText.setText(getActivity().getResources().getString(R.string.t1, Integer.valueOf(Math.round(recordedDuration / 1000.0f))));
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.f0);
                    }
                    stopWaveAnimation();
                }

                @Override
                public void onPlayProgress(@Nullable IMPlayable playable, int progress) {
                    if (getActivity() != null && isAdded()) {
                        statusText.getPaint().setFakeBoldText(true);
                        statusText.setText(getActivity().getResources().getString(R.string.s1, Integer.valueOf(Math.round(progress / 1000.0f))));
                    }
                }

                @Override
                public void onPlayError(@Nullable IMPlayable playable, @Nullable String errorMessage) {
                    // On an error the status and button go back to the same total-length state as
                    // on start.
                    if (getActivity() != null && isAdded()) {
                        statusText.setTextColor(getActivity().getResources().getColor(R.color.m));
                        statusText.getPaint().setFakeBoldText(false);
                        statusText.setText(getActivity().getResources().getString(R.string.t1, Integer.valueOf(Math.round(recordedDuration / 1000.0f))));
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.f0);
                    }
                    stopWaveAnimation();
                }

                @Override
                public void onPlayComplete(@Nullable IMPlayable playable) {
                    // On completion the panel returns to that same total-length state, so the
                    // recording can be played again.
                    if (getActivity() != null && isAdded()) {
                        statusText.setTextColor(getActivity().getResources().getColor(R.color.m));
                        statusText.getPaint().setFakeBoldText(false);
                        statusText.setText(getActivity().getResources().getString(R.string.t1, Integer.valueOf(Math.round(recordedDuration / 1000.0f))));
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.f0);
                    }
                    stopWaveAnimation();
                }
            };
        }
        IMAudioManager audioManager = IMAudioManager.INSTANCE;
        audioManager.addControlListener(this.hashCode(), audioListener);
        IMPlayable playable = audioManager.createMessagePlayable(new IMMessageAudio(currentMessage));
        audioManager.play(playable, null, true);
    }

    /**
     * Resets the view and preview state before checking the message, so the panel returns to idle
     * even when nothing can be sent; the sent message is then cleared.
     */
    public final void sendRecordedAudio() {
        resetRecordView();
        isPendingPreview = false;
        recordedDuration = 0L;
        if (currentMessage == null) {
            LuxToast.show("录音文件出错，请重新录制");
            return;
        }
        sendMessage2(currentMessage);
        currentMessage = null;
    }

    /**
     * Result code 0 starts recording: the UI switches first, the screen flag is set, and then the
     * recorder starts. Any other code shows a dialog and resets everything. It returns null to
     * satisfy the Kotlin Unit callback.
     */
    private Unit onAudioPermissionResult(int resultCode, String result, ActionType actionType) {
        if (resultCode == 0) {
            startRecording();
            // 录音时保持屏幕常亮
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setFlags(128, 128);
            }
            audioRecorder.startRecording();
        } else {
            MediaUtil.showDialog();
            resetRecordState();
        }
        return null;
    }

    /**
     * On a grant, moves on to the storage step. On a denial it resets the panel, and shows a toast
     * first when the user chose not to be asked again.
     */
    private Unit onRecordPermissionResult(Boolean isGranted, Boolean doNotAskAgain) {
        if (isGranted) {
            startRecordIfPermitted();
        } else {
            if (doNotAskAgain) {
                LuxToast.show("请先开启录音权限");
            }
            resetRecordState();
        }
        return null;
    }

    /**
     * Resets whether or not storage was granted, so after a grant the user has to press again. The
     * toast appears only on a denial where no rationale is to be shown.
     */
    private Unit onStoragePermissionResult(Boolean isGranted) {
        resetRecordState();
        if (!isGranted && !YppPermission.INSTANCE.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LuxToast.show("请开启文件存储和访问权限");
        }
        return null;
    }
}
