/*
 * Plays back a recorded video from a URI passed in the fragment arguments, with the hosting
 * activity acting as a BaseCaptureInterface that supplies button text and icons and is told when
 * playback is ready or dismissed. newInstance stores the arguments, onAttach captures the host,
 * and onViewCreated configures the player and, if the host reports a positive countdown end time,
 * starts countdownTask. That task reposts itself every 200 ms to update a remaining-time label
 * until the deadline passes, then releases the player through releasePlayer, which also notifies
 * the host. Playback completion takes the same release path, while onDestroyView stops the loop
 * and releases the player without notifying the host.
 */
package com.bx.media.materialcamera;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bx.media.MediaUtil;
import com.bx.media.R;
import com.bx.media.easyvideo.EasyVideoCallback;
import com.bx.media.easyvideo.EasyVideoPlayer;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toast.LuxToast;

public class PlaybackVideoFragment extends Fragment implements CameraUriInterface, EasyVideoCallback {

    public EasyVideoPlayer player;
    public Handler handler;
    public String outputUri;
    public BaseCaptureInterface capture;

    public PlaybackVideoFragment() {
        AppMethodBeat.i(22513);
        AppMethodBeat.o(22513);
    }

    /**
     * The three argument keys written here are the ones read back in onViewCreated and
     * getOutputUri. setRetainInstance keeps this fragment object across activity re-creation, so
     * the fields survive rotation.
     */
    public static PlaybackVideoFragment newInstance(String outputUri, boolean allowRetry, int primaryColor) {
        AppMethodBeat.i(22521);
        PlaybackVideoFragment fragment = new PlaybackVideoFragment();
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putString("output_uri", outputUri);
        args.putBoolean("allow_retry", allowRetry);
        args.putInt("primary_color", primaryColor);
        fragment.setArguments(args);
        AppMethodBeat.o(22521);
        return fragment;
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(22526);
        super.onPause();
        // Pause only; the player is kept so playback can continue after resume, and it is
        // released in onDestroyView.
        if (player != null) {
            player.pause();
        }
        AppMethodBeat.o(22526);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(22523);
        super.onResume();
        // Unlocks the orientation so the playback screen can rotate freely; getActivity is
        // null-checked because the fragment may be detached.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        AppMethodBeat.o(22523);
    }

    @Override
    public void onAttach(Activity activity) {
        AppMethodBeat.i(22517);
        super.onAttach(activity);
        // The host must implement BaseCaptureInterface or this cast throws ClassCastException;
        // onViewCreated relies on capture being set here first.
        capture = (BaseCaptureInterface) activity;
        AppMethodBeat.o(22517);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(22530);
        View view = inflater.inflate(R.layout.fragment_playback_video, container, false);
        AppMethodBeat.o(22530);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppMethodBeat.i(22534);
        super.onViewCreated(view, savedInstanceState);
        player = view.findViewById(R.id.playback_view);
        player.setCallback(this);
        player.setThemeColor(getArguments().getInt("primary_color"));
        player.setSubmitTextRes(capture.getSubmitTextRes());
        player.setRetryTextRes(capture.getRetryTextRes());
        player.setPlayDrawableRes(capture.getPlayIconRes());
        player.setPauseDrawableRes(capture.getPauseIconRes());
        // The default of true means the retry action is left off only when allow_retry was
        // explicitly false.
        if (getArguments().getBoolean("allow_retry", true))
            player.setLeftAction(2);
        player.setRightAction(4);

        // Cached in a field so onPrepared and releasePlayer can hand the same URI back to the
        // host.
        outputUri = getArguments().getString("output_uri");
        player.setSource(Uri.parse(outputUri));
        // Handler() binds to the calling thread's looper, here the main thread, so countdownTask
        // runs on the UI thread.
        if (capture.getCountdownEndMillis() > 0) {
            handler = new Handler();
            handler.post(countdownTask);
        }
        AppMethodBeat.o(22534);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(22538);
        super.onDestroyView();
        // Removing the pending callback stops the repost loop; nulling player also makes any run
        // that is already queued exit early.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            handler = null;
        }
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
        AppMethodBeat.o(22538);
    }

    /**
     * The player part is idempotent, but the host is notified on every call, and this is reached
     * from both onCountdownEnd and onComplete.
     */
    public final void releasePlayer() {
        AppMethodBeat.i(22540);
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
        if (capture != null)
            capture.onPlaybackDismissed(outputUri);
        AppMethodBeat.o(22540);
    }

    @Override
    public String getOutputUri() {
        AppMethodBeat.i(22542);
        String stringUri = getArguments().getString("output_uri");
        AppMethodBeat.o(22542);
        return stringUri;
    }

    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(22505);
            // A null player means playback was released, so the loop stops without
            // reposting.
            if (player == null) {
                AppMethodBeat.o(22505);
                return;
            }
            // Example: with the end time 10,000 ms away, the label shows "-" followed by
            // MediaUtil.toSecondsString(10000), and the task reposts every 200 ms until the
            // remaining time is zero or less, then releases.
            final long msRemain = capture.getCountdownEndMillis() - System.currentTimeMillis();
            if (msRemain <= 0) {
                onCountdownEnd();
            } else {
                player.setBottomLabelText(String.format("-%s", MediaUtil.toSecondsString(msRemain)));
                if (handler != null) {
                    handler.postDelayed(this, 200);
                }
            }
            AppMethodBeat.o(22505);
        }
    };

    private void onCountdownEnd() {
        AppMethodBeat.i(22567);
        releasePlayer();
        AppMethodBeat.o(22567);
    }

    /**
     * Most player callbacks need no handling here; only errors, preparation and completion act.
     */
    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        AppMethodBeat.i(22551);
        // Only shows a toast; the player is not released, so the screen stays until the countdown
        // ends or the view is destroyed.
        LuxToast.showShortWithoutIcon(getString(R.string.video_play_error));
        AppMethodBeat.o(22551);
    }

    @Override
    public void onPrepared(EasyVideoPlayer player, Uri stream) {
        AppMethodBeat.i(22556);
        if (capture != null)
            capture.onPlaybackReady(outputUri);
        AppMethodBeat.o(22556);
    }

    @Override
    public void onReset(EasyVideoPlayer player) {
    }

    @Override
    public void onStopped(EasyVideoPlayer player) {
    }

    @Override
    public void onComplete(EasyVideoPlayer player, Uri stream) {
        AppMethodBeat.i(22560);
        // Finishing the video dismisses playback through the host, just like the countdown ending.
        releasePlayer();
        AppMethodBeat.o(22560);
    }
}
