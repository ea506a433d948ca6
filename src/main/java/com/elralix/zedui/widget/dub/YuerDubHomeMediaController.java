/*
 * Drives the overlay of one dub home feed video: it inflates the control layout, wires the
 * play/pause, next, volume, seek-panel and record views, and maps a 0–1000 seek bar onto the
 * playback window set by setPlayRange. Most handlers call the player interface without a null
 * check, so setMediaPlayer must come before any click or progress tick. setLoadingStatus,
 * showReadyState, showStoppedState, restartPlayback and resetToInitialState each set the
 * visibility of a fixed group of views for one player state. progressRunnable re-posts itself
 * while the player is playing. hideControlsRunnable and hideVolumeRunnable are posted through the
 * view's handler to hide the panels after a delay.
 */
package com.elralix.zedui.widget.dub;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.AudioPlayerHelper;
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper;
import com.elralix.zedui.widget.utils.IconFontUtils;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.Formatter;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class YuerDubHomeMediaController extends FrameLayout
{
    /**
     * Receives the target position in player milliseconds after a seek-bar drag, but only when the
     * player was playing as the drag ended.
     */
    public interface VideoViewOnListener
    {
        void onSeekPosition(int position);
    }

    /**
     * Player interface that the click handlers, ticks and state methods call; it stays null until
     * setMediaPlayer.
     */
    public IYuerDubHomePlayListener mediaPlayer;
    public ImageView maskImageView;
    public ConstraintLayout seekPanel;
    public TextView playPauseView;
    public SeekBar seekBar;
    public ProgressBar miniProgressBar;
    public ProgressBar bottomProgressBar;
    public TextView volumeView;

    public TextView currentTimeView;
    public TextView durationView;
    public boolean muted = false;
    public LinearLayout controlLayout;
    public TextView nextButton;
    public View seekBarToggleView;
    public ProgressBar loadingBar;
    /**
     * startPosition and endPosition bound the played window in player milliseconds; seek progress
     * 0–1000 maps linearly onto it, and the shown duration is end minus start.
     */
    public int startPosition;
    public int endPosition;
    /**
     * The formatter writes into formatBuilder, which formatTime clears before each call so that
     * results do not pile up.
     */
    public Formatter formatter;
    public StringBuilder formatBuilder;
    public IPlayCallback playCallback;
    public String videoId;
    /**
     * Set by setEnabled; when false, showControlsDelayed skips the icon refresh and
     * progressRunnable will not reveal the seek bar.
     */
    public boolean playbackEnabled = true;
    public boolean seekBarEnabled = true;

    /**
     * When false, clicks on the next button and on the seek toggle are ignored.
     */
    public boolean currentItem;


    public ImageView getMaskImageView() {
        return maskImageView;
    }

    /**
     * Start value of the same-style view's slide animation; minTranslationX is the end value,
     * smaller by LuxScreenUtil.b(12.0F).
     */
    public final int controlWidth = LuxScreenUtil.n() - LuxScreenUtil.b(86 + 20);
    public final int minTranslationX = controlWidth - LuxScreenUtil.b(12.0F);
    public boolean showSameStyle = true;
    public TextView sameStyleView;
    /**
     * True from setLoadingStatus until hideLoading, showStoppedState or showReadyState; while set,
     * setSeekBarShowMode leaves the play button hidden.
     */
    public boolean loading = false;
    /**
     * When true, showStoppedState hides the same-style view and playWithSameStyle animates it in;
     * restartPlayback clears it.
     */
    public boolean sameStyleOn = false;
    /**
     * Item index passed to playCallback.onPlayClick; stays -1 until setPosition is called.
     */
    public int position = -1;

    /**
     * Posted 3 s after togglePlay; it swaps the seek panel for the thin bottom bar and hides the
     * play button only while playing, so a paused video keeps its play icon.
     */
    public Runnable hideControlsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            seekPanel.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(VISIBLE);
            if (mediaPlayer.isPlaying())
            {
                playPauseView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posted by scheduleVolumeHide 5 s after the volume view was last shown or tapped.
     */
    public Runnable hideVolumeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            volumeView.setVisibility(View.GONE);
        }
    };

    public YuerDubHomeMediaController(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public YuerDubHomeMediaController(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public YuerDubHomeMediaController(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * The layout is inflated without a parent and then added, so its root layout params are not
     * applied. All views must be found before resetToInitialState runs at the end. The formatter
     * is created here before setPlayRange or updateProgress can use it.
     */
    public final void initViews()
    {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.y, null);
        addView(contentView);
        seekBarToggleView = contentView.findViewById(R.id.y);
        seekBar = contentView.findViewById(R.id.P0);
        seekBar.setVisibility(seekBarEnabled ? VISIBLE : GONE);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter()
        {

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                if (seekBar==null){
                    return;
                }
                // Converts the drag position to player time, e.g. progress 250 with window
                // 2000–6000 gives 250/1000·4000+2000 = 3000 ms. When paused, no tick is running,
                // so updateProgress refreshes the labels at once.
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.seekTo((int) (YuerDubHomeMediaController.this.seekBar.getProgress() / 1000f * (endPosition - startPosition) + startPosition));
                    if (videoViewOnListener !=null){
                        videoViewOnListener.onSeekPosition((int) (YuerDubHomeMediaController.this.seekBar.getProgress() / 1000f * (endPosition - startPosition) + startPosition));
                    }
                }
                else
                {
                    mediaPlayer.seekTo((int) (YuerDubHomeMediaController.this.seekBar.getProgress() / 1000f * (endPosition - startPosition) + startPosition));
                    updateProgress();
                }
            }
        });
        miniProgressBar = contentView.findViewById(R.id.H0);
        bottomProgressBar = contentView.findViewById(R.id.I0);
        currentTimeView = contentView.findViewById(R.id.R0);
        durationView = contentView.findViewById(R.id.B);
        maskImageView = contentView.findViewById(R.id.l0);
        playPauseView = contentView.findViewById(R.id.o);
        playPauseView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Any audio playback is stopped first; if chatroom media is running, a short toast
                // is shown and the toggle is refused.
                AudioPlayerHelper.getInstance().stopPlayback();
                if (AudioVideoMutexHelper.getInstance().isChatroomMediaRunning()) {
                    LuxToast.showShortWithoutIcon("当前在聊天室中，请关闭聊天室后继续操作");
                    return;
                }

                // The callback gets the playing state from before the toggle, so true means this
                // click is about to pause.
                if (playCallback != null) {
                    playCallback.onPlayClick(position,mediaPlayer.isPlaying());
                }
                togglePlay();
            }
        });
        // Converts 1 dp to pixels for the shadow's vertical offset; the volume view reuses the
        // same translucent black shadow.
        float textShadowDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getContext().getResources().getDisplayMetrics());
        playPauseView.setShadowLayer(5, 0, textShadowDepth, 0x33000000);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());


        controlLayout = contentView.findViewById(R.id.L);
        nextButton = contentView.findViewById(R.id.w1);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if (!currentItem) {
                    return;
                }

                // The control layout is hidden before the player is asked to play the next item.
                controlLayout.setVisibility(View.GONE);
                mediaPlayer.playNext();
            }
        });
        loadingBar = contentView.findViewById(R.id.G0);
        seekPanel = contentView.findViewById(R.id.u);

        volumeView = contentView.findViewById(R.id.C1);
        sameStyleView = contentView.findViewById(R.id.x1);
        sameStyleView.setOnClickListener(recordClickListener);
        IconFontUtils.setIconText(volumeView.getContext(), volumeView, R.string.e);
        volumeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unmuting always sets the volume to 0.5 rather than restoring an earlier level.
                // The new mute flag is written to DubHomeVoiceManager, which initViews reads back,
                // so later controllers start with the same mute state.
                if (isMutedState()) {
                    muted = false;
                    IconFontUtils.setIconText(volumeView.getContext(), volumeView, R.string.e);
                    mediaPlayer.setVolume(0.5f);
                } else {
                    muted = true;
                    IconFontUtils.setIconText(volumeView.getContext(), volumeView, R.string.b);
                    mediaPlayer.setVolume(0f);
                }

                DubHomeVoiceManager.getInstance().setPlaying(muted);
                scheduleVolumeHide();
            }
        });
        volumeView.setShadowLayer(5, 0, textShadowDepth, 0x33000000);
        seekBarToggleView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if (!currentItem) {
                    return;
                }
                setSeekBarShowMode(seekPanel.getVisibility() == View.GONE);
            }
        });
        resetToInitialState();
        // mediaPlayer is still null during construction, so only the mute flag and icon are set
        // here, not the player volume.
        muted = DubHomeVoiceManager.getInstance().isPlaying();
        IconFontUtils.setIconText(volumeView.getContext(), volumeView, muted ? R.string.b : R.string.e);
    }


    public void setCurrentItem(boolean currentItem) {
        this.currentItem = currentItem;
    }

    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Opens the "/dub/record" route, reading videoId at click time so that a later setVideoId is
     * picked up.
     */
    public OnClickListener recordClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ARouter.getInstance().build("/dub/record")
                    .withString("videoId", videoId)
                    .navigation();
        }
    };

    /**
     * Idle look: only the play button with the paused icon, the volume view and the mask stay
     * visible. Any pending volume hide is cancelled so the volume stays shown; without a handler
     * (view detached) the cancel is skipped.
     */
    public void resetToInitialState()
    {
        controlLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        seekPanel.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        sameStyleView.setVisibility(View.GONE);
        volumeView.setVisibility(View.VISIBLE);
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideVolumeRunnable);
        }
        playPauseView.setVisibility(View.VISIBLE);
        maskImageView.setVisibility(VISIBLE);
        IconFontUtils.setIconText(playPauseView.getContext(), playPauseView, R.string.d);
    }

    public boolean isMutedState()
    {
        return muted;
    }

    /**
     * Shows icon R.string.c while the player is playing and R.string.d otherwise.
     */
    public final void updatePlayIcon()
    {
        if (mediaPlayer.isPlaying())
        {
            IconFontUtils.setIconText(playPauseView.getContext(), playPauseView, R.string.c);
        }
        else
        {
            IconFontUtils.setIconText(playPauseView.getContext(), playPauseView, R.string.d);
        }
    }

    /**
     * Resets the labels for the new window, e.g. start 5000 and end 65000 show "00:00" and
     * "01:00".
     */
    public void setPlayRange(int start, int end)
    {
        this.startPosition = start;
        this.endPosition = end;
        if (currentTimeView != null)
        {
            currentTimeView.setText(formatTime(0));
            durationView.setText(formatTime(endPosition - startPosition));
        }

    }

    /**
     * Starts the progress ticks after 200 ms and refreshes the play icon when playback is enabled.
     */
    public void showControls()
    {
        showControlsDelayed(3 * 1000);
    }

    public void setIPlayCallback(IPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public final Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Ticks align to whole seconds of window time, e.g. pos 3250 gives a 750 ms delay so
            // the next tick reads about 4000. Once paused, no new tick is posted.
            int pos = updateProgress();
            if (mediaPlayer.isPlaying())
            {
                if (playbackEnabled && seekBar.getVisibility() == GONE)
                {
                    seekBar.setVisibility(VISIBLE);
                }
                // Reschedule so the next tick lands on a whole second
                postDelayed(progressRunnable, 1000 - (pos % 1000));
            }
        }
    };

    public void showControlsDelayed(int millis)
    {
        // The first tick is posted even when playbackEnabled is false; only the icon refresh
        // depends on it.
        postDelayed(progressRunnable, 200);

        if (!playbackEnabled) {
            return;
        }

        updatePlayIcon();

    }

    /**
     * Returns the position relative to startPosition, or 0 with nothing updated when there is no
     * player. The three bars share one 0–1000 value; a zero or negative duration sets them to 0.
     */
    public int updateProgress()
    {
        if (mediaPlayer == null)
        {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition() - startPosition;
        int duration = endPosition - startPosition;
        if (seekBar != null)
        {
            if (duration > 0)
            {
                // Multiplying in long keeps 1000·position from overflowing int for positions
                // beyond about 35 minutes; e.g. 30000 of 60000 gives 500.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
                miniProgressBar.setProgress((int) pos);
                bottomProgressBar.setProgress((int) pos);
            }
            else
            {
                seekBar.setProgress(0);
                miniProgressBar.setProgress(0);
                bottomProgressBar.setProgress(0);
            }
        }

        if (currentTimeView != null)
        {
            currentTimeView.setText(formatTime(position));
            durationView.setText(formatTime(duration));
        }
        return position;
    }



    /**
     * Applies mute to the icon and the player only; unlike the volume click, it neither updates
     * DubHomeVoiceManager nor schedules the volume hide.
     */
    public void setmMutePlay(boolean isMute)
    {
        muted = isMute;
        if (!muted)
        {
            IconFontUtils.setIconText(volumeView.getContext(), volumeView, R.string.e);
            mediaPlayer.setVolume(0.5f);

        }
        else
        {
            IconFontUtils.setIconText(volumeView.getContext(), volumeView, R.string.b);
            mediaPlayer.setVolume(0f);
        }
    }

    public void setMediaPlayer(IYuerDubHomePlayListener player)
    {
        mediaPlayer = player;

    }


    /**
     * showMask can only reveal the mask, never hide it; the volume view is shown and will hide
     * after 5 s.
     */
    public void setLoadingStatus(boolean showMask)
    {
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);
        playPauseView.setVisibility(View.GONE);
        seekPanel.setVisibility(View.GONE);
        volumeView.setVisibility(View.VISIBLE);
        scheduleVolumeHide();
        controlLayout.setVisibility(View.GONE);
        if (showMask)
        {
            maskImageView.setVisibility(VISIBLE);
        }
        bottomProgressBar.setVisibility(GONE);
    }

    /**
     * Clears only the spinner and the loading flag; all other views keep their state.
     */
    public void hideLoading()
    {
        loading = false;
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * The same-style view appears only when showSameStyle is set and the switch is off; when
     * showSameStyle is false, its visibility is left unchanged.
     */
    public void showStoppedState()
    {
        loading = false;
        loadingBar.setVisibility(View.GONE);
        playPauseView.setVisibility(View.GONE);
        volumeView.setVisibility(View.VISIBLE);
        scheduleVolumeHide();
        seekPanel.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(VISIBLE);
        controlLayout.setVisibility(View.GONE);
        maskImageView.setVisibility(View.GONE);
        if (showSameStyle)
        {
            if (!sameStyleOn)
            {
                sameStyleView.setVisibility(View.VISIBLE);
            }
            else
            {
                sameStyleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the control layout holding the next button over the mask, and hides the volume view at
     * once rather than on a timer.
     */
    public void showReadyState()
    {
        loading = false;
        controlLayout.setVisibility(View.VISIBLE);
        seekPanel.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
        maskImageView.setVisibility(VISIBLE);
        bottomProgressBar.setVisibility(GONE);
    }

    /**
     * Removing before posting makes repeated calls restart the 5 s countdown instead of stacking
     * hides; a detached view has no handler and nothing is scheduled.
     */
    public final void scheduleVolumeHide()
    {
        if (getHandler() != null)
        {
            getHandler().removeCallbacks(hideVolumeRunnable);
            getHandler().postDelayed(hideVolumeRunnable, 5000);
        }
    }

    public void setShowSameStyle(boolean showSameStyle)
    {
        this.showSameStyle = showSameStyle;
    }

    public VideoViewOnListener getmVideoViewOnListener() {
        return videoViewOnListener;
    }

    public VideoViewOnListener videoViewOnListener;

    /**
     * Switches between the full seek bar and the mini progress bar. It does not call the
     * superclass, so the View's own enabled flag is left as it was.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        playbackEnabled = enabled;

        if (enabled)
        {
            miniProgressBar.setVisibility(GONE);
            if (seekBarEnabled)
            {
                seekBar.setVisibility(VISIBLE);
            }
            showControls();
        }
        else
        {
            miniProgressBar.setVisibility(VISIBLE);
            seekBar.setVisibility(GONE);
        }
    }


    /**
     * Starting hides the spinner and begins ticks after 200 ms; pausing removes the ticks first so
     * no refresh follows the pause. Both paths restart the 3 s controls-hide timer.
     */
    public void togglePlay()
    {
        if (!mediaPlayer.isPlaying())
        {
            mediaPlayer.start();
            loadingBar.setVisibility(GONE);
            postDelayed(progressRunnable, 200);
        }
        else
        {
            removeCallbacks(progressRunnable);
            mediaPlayer.pause();
        }
        updatePlayIcon();
        getHandler().removeCallbacks(hideControlsRunnable);
        getHandler().postDelayed(hideControlsRunnable, 3 * 1000);
    }

    public void setSameStyleSwitch(boolean sameStyleSwitch)
    {
        sameStyleOn = sameStyleSwitch;
    }

    /**
     * With same-style on, slides the view from controlWidth to minTranslationX over one second,
     * showing it and restarting playback when the animation starts; otherwise playback restarts at
     * once.
     */
    public void playWithSameStyle()
    {
        if (showSameStyle)
        {
            if (sameStyleOn)
            {
                ObjectAnimator translationX = ObjectAnimator.ofFloat(sameStyleView, "translationX", controlWidth, minTranslationX);
                translationX.setDuration(1000);
                translationX.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {
                        sameStyleView.setVisibility(VISIBLE);
                        restartPlayback();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                });
                translationX.start();
            }
            else
            {
                restartPlayback();
            }
        }
        else
        {
            restartPlayback();
        }
    }

    /**
     * Seeks the player to 0 and starts it, then notifies onReplay. Clearing sameStyleOn lets the
     * next showStoppedState show the same-style view again.
     */
    public final void restartPlayback()
    {
        controlLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        seekPanel.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(VISIBLE);
        volumeView.setVisibility(View.VISIBLE);
        sameStyleOn = false;
        scheduleVolumeHide();
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        if (playCallback != null)
        {
            playCallback.onReplay();
        }
    }

    /**
     * 设置滑动条显示模式
     *
     * @param show true 显示，false隐藏
     */
    public void setSeekBarShowMode(boolean show)
    {
        // Showing reveals the play button only when not loading and restarts the volume timer, but
        // posts no controls-hide timer. Hiding removes the play button only while playing and
        // cancels any pending hideControlsRunnable.
        if (show)
        {
            if (!loading)
            {
                playPauseView.setVisibility(VISIBLE);
            }
            seekPanel.setVisibility(View.VISIBLE);
            volumeView.setVisibility(View.VISIBLE);
            bottomProgressBar.setVisibility(VISIBLE);
            updatePlayIcon();
            scheduleVolumeHide();
        }
        else
        {
            if (mediaPlayer.isPlaying())
            {
                updatePlayIcon();
                playPauseView.setVisibility(GONE);
            }
            seekPanel.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(VISIBLE);
            getHandler().removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * Splits milliseconds into h:mm:ss, e.g. 3725000 gives 3725 s, which is "1:02:05"; below one
     * hour, e.g. 65000 gives "01:05". Minutes wrap at 60 only because hours are shown.
     */
    public final String formatTime(int position)
    {
        int totalSeconds = position / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0)
        {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else
        {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
