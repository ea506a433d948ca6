/*
 * Backs a tap-to-play audio clip view: a tap loads the audio URL into an in-code VideoTextureView,
 * and once it is prepared, playback is requested through the session delegate. When that request
 * is granted, a handler-driven runnable counts down the remaining time in the duration label and
 * advances the progress bar. Pause, completion, reset and detach stop those updates and restore
 * the static duration description. The ready flag chooses between a fresh load and a resume, so
 * every state change passes through pause, reset or the grant callback.
 */
package com.bx.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class NewAudioPlayView extends FrameLayout implements View.OnClickListener {
    /**
     * True means the next tap loads the URL from scratch; the grant callback and pause set it
     * false so a tap resumes through the delegate instead, and reset sets it back to true.
     */
    public boolean ready = true;
    public String audioUrl;
    public String durationDesc;
    /**
     * Filled from the player in onPrepared and stays 0 until then; it shares units with
     * getCurrentPosition, since the runnable subtracts one from the other.
     */
    public int duration;

    public ImageView playIcon;
    public VideoTextureView videoView;
    public TextView durationText;
    public ProgressBar progressBar;

    /**
     * Created once per view and bound to videoView in initView; every start, pause and stop goes
     * through it rather than the player directly.
     */
    public ISessionDelegate mAudioSessionDelegate = SessionDelegateManager.createSessionDelegate();

    public Handler handler = new Handler();
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(21072);
            // While duration is still 0, rest is at most 0, so the first branch runs and the
            // division below is never reached with a zero duration.
            long rest = duration - (videoView == null ? 0 : videoView.getCurrentPosition());
            if (rest <= 0) {
                showDurationText(durationDesc);
                setProgress(0);
            } else {
                showDurationText(MediaUtil.toSecondsString(rest));
                if (videoView != null) {
                    // For example, with a duration of 10000 and a position of 2500, the bar gets
                    // 2500 * 1000 / 10000 = 250, and the label above shows the 7500 that remain.
                    setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1.0f / duration));
                }
                // Reposts itself every 50 ms until rest reaches 0 or cancelProgressUpdates clears
                // the handler.
                handler.postDelayed(progressRunnable, 50);
            }
            AppMethodBeat.o(21072);
        }
    };

    public NewAudioPlayView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(21090);
        initView(context);
        AppMethodBeat.o(21090);
    }

    public NewAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(21092);
        initView(context);
        AppMethodBeat.o(21092);
    }

    public NewAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(21094);
        initView(context);
        AppMethodBeat.o(21094);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(21096);
        initView(context);
        AppMethodBeat.o(21096);
    }

    public void initView(Context context) {
        AppMethodBeat.i(21098);
        // Attaches the layout to this view; the findViewById lookups below rely on it being
        // inflated first.
        LayoutInflater.from(context).inflate(R.layout.i, this, true);
        playIcon = findViewById(R.id.i);
        durationText = findViewById(R.id.t);
        progressBar = findViewById(R.id.p);
        // A maximum of 1000 means progress is kept in thousandths of the duration.
        progressBar.setMax(1000);
        // The player is built in code and not added to the layout here; it is handed to the
        // session delegate instead.
        videoView = new VideoTextureView(context);
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        mediaPlayerOptions.backupDir = CacheManager.getInstance().getCache(1,
                "BxBase", "media").getDirectory();
        videoView.initialize(mediaPlayerOptions);
        mAudioSessionDelegate.setPlayView(videoView);

        videoView.setListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(21084);
                // Fills the bar before reset; reset leaves progress alone, so the bar stays full
                // until release sets it to 0.
                setProgress(progressBar.getMax());
                reset();
                AppMethodBeat.o(21084);
            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(21078);
                // Duration is stored before playback is requested, so the progress runnable has
                // its denominator.
                duration = videoView.getDuration();
                setProgress(0);
                startPlayback();
                AppMethodBeat.o(21078);
            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onError(int what, int extra) {

            }
        });
        // Registers through super, making the whole view the tap target with this class as its
        // handler.
        super.setOnClickListener(this);
        AppMethodBeat.o(21098);
    }

    public void pause() {
        AppMethodBeat.i(21108);
        ready = false;
        playIcon.setImageResource(R.drawable.p);
        cancelProgressUpdates();
        mAudioSessionDelegate.pause();
        AppMethodBeat.o(21108);
    }

    public void release() {
        AppMethodBeat.i(21111);
        reset();
        mAudioSessionDelegate.onRelease();
        setProgress(0);
        AppMethodBeat.o(21111);
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(21342);
        // With no URL or player, a tap does nothing except notify the click tracker.
        if (TextUtils.isEmpty(audioUrl)) {
            AutoTrackerHelper.onViewClick(v);
            AppMethodBeat.o(21342);
            return;
        }
        if (videoView == null) {
            AutoTrackerHelper.onViewClick(v);
            AppMethodBeat.o(21342);
            return;
        }

        if (videoView.isPlaying()) {
            pause();
        } else {
            if (ready) {
                // Stops any earlier session before loading the URL again; prepareAsync then leads
                // to onPrepared, which requests playback.
                videoView.stop(false);
                videoView.setDataSource(audioUrl, 3);
                videoView.prepareAsync();
            } else {
                requestPlayback();
            }

        }

        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(21342);
    }

    @Override
    public void onDetachedFromWindow() {
        AppMethodBeat.i(21341);
        release();
        super.onDetachedFromWindow();
        AppMethodBeat.o(21341);
    }

    public final void startProgressUpdates() {
        AppMethodBeat.i(21115);
        handler.post(progressRunnable);
        AppMethodBeat.o(21115);
    }

    public final void cancelProgressUpdates() {
        AppMethodBeat.i(21337);
        // Passing null removes everything posted to this handler, which ends the self-reposting
        // progress runnable.
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(21337);
    }

    public final void requestPlayback() {
        AppMethodBeat.i(21107);
        // The outcome arrives asynchronously in onPlaybackGranted; nothing in the UI changes until
        // then.
        mAudioSessionDelegate.startWithFocus(true, this::onPlaybackGranted);
        AppMethodBeat.o(21107);
    }

    private Boolean onPlaybackGranted(Boolean granted) {
        AppMethodBeat.i(21345);
        // On a denial nothing changes, so ready and the icon keep their previous state.
        if (granted) {
            ready = false;
            startProgressUpdates();
            playIcon.setImageResource(R.drawable.a);
        }
        Boolean result = Boolean.valueOf(false);
        AppMethodBeat.o(21345);
        return result;
    }

    private void startPlayback() {
        AppMethodBeat.i(21361);
        requestPlayback();
        AppMethodBeat.o(21361);
    }

    public void reset() {
        AppMethodBeat.i(21110);
        // Marks the view for a fresh load on the next tap and puts the static description back in
        // place of the countdown.
        ready = true;
        playIcon.setImageResource(R.drawable.p);
        cancelProgressUpdates();
        mAudioSessionDelegate.stop(false);
        updateDurationText(durationDesc);
        AppMethodBeat.o(21110);
    }

    private void showDurationText(String value) {
        AppMethodBeat.i(21350);
        updateDurationText(value);
        AppMethodBeat.o(21350);
    }

    public final void updateDurationText(String value) {
        AppMethodBeat.i(21113);
        // An empty value or "0" leaves the label showing whatever it had before.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "0")) {
            AppMethodBeat.o(21113);
            return;
        }
        // Text with an ASCII or full-width colon is shown as is, so "1:05" becomes 1:05"; any
        // other value goes through MediaUtil.formatDurationString before the quote mark is
        // appended.
        if (value.contains(":") || value.contains("：")) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            durationText.setText(String.format("%s%s", value, sb.toString()));
            AppMethodBeat.o(21113);
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("\"");
        durationText.setText(String.format("%s%s", MediaUtil.formatDurationString(value), sb2.toString()));
        AppMethodBeat.o(21113);
    }

    public void setAudioUrl(String audioUrl) {
        AppMethodBeat.i(21102);
        // Empty URLs are ignored, so an earlier URL stays in place.
        if (TextUtils.isEmpty(audioUrl)) {
            AppMethodBeat.o(21102);
            return;
        }
        this.audioUrl = audioUrl;
        AppMethodBeat.o(21102);
    }

    public void setDurationDesc(String durationStr) {
        AppMethodBeat.i(21101);
        this.durationDesc = durationStr;
        updateDurationText(durationDesc);
        AppMethodBeat.o(21101);
    }

    public void setProgress(int progress) {
        AppMethodBeat.i(21104);
        progressBar.setProgress(progress);
        AppMethodBeat.o(21104);
    }
}
