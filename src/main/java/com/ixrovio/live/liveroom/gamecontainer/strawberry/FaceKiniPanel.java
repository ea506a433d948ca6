/*
 * Builds a game overlay entirely in code: a FrameLayout stacking a prop list, a prop label, a tip,
 * a countdown image, a hint, a full-size FaceKiniView, a game-over image and a replay button, all
 * hidden at first. setRound stores the item sequence and round index. Round 0 then runs a 4.8 s
 * numbered countdown before aiming, and later rounds go straight to aiming. Aiming shows the
 * controls, fires the round's item after 300 ms, and runs a 10.8 s label countdown that resets the
 * face if no shot arrives. One shared timer field is replaced by each phase and cancelled by
 * setRound, by a shot and on detach. setRound must run before any aiming or aim callback, since
 * those read shootSequence.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class FaceKiniPanel extends FrameLayout {
    private PropListView propListView;
    private TextView propLabel;
    private TextView tipText;
    private ImageView countdownImage;
    private TextView hintText;
    private FaceKiniView faceKiniView;
    private ImageView gameOverImage;
    private TextView replayButton;
    /**
     * Holds the only running countdown. The warmup timer is replaced by the aiming timer from
     * inside its own onFinish.
     */
    private CountDownTimer timer;
    /**
     * Item codes indexed by round. Code 0 selects the bomb hint and 1 the strawberry hint; any
     * other code leaves the hint text as it was. The list is stored by reference, not copied.
     */
    private List<Integer> shootSequence;
    /**
     * Index into shootSequence for the current round. It is also reported back to the listener
     * with each shot.
     */
    private int roundIndex;

    public FaceKiniPanel(Context context) {
        this(context, null);
    }

    public FaceKiniPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in a fixed order, and FrameLayout draws later children on top. So
     * faceKiniView covers the labels, and the game-over image and replay button sit above it.
     * Every child is anchored to the bottom with dp margins.
     */
    public FaceKiniPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(5069);
        propListView = new PropListView(context);
        LayoutParams
                lp
                = new LayoutParams(dpToPx(138), dpToPx(28), Gravity.BOTTOM | Gravity.END);
        // The prop list sits 15 dp from the end edge and 220 dp up; propLabel below mirrors it at
        // the start edge at the same height.
        lp.setMargins(0, 0, dpToPx(15), dpToPx(220));
        addView(propListView, lp);

        propLabel = new TextView(context);
        propLabel.setGravity(Gravity.CENTER);
        propLabel.setTextColor(Color.WHITE);
        propLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        propLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        propLabel.setBackgroundResource(R.drawable.live_bg_face_kini_prop);
        lp = new LayoutParams(dpToPx(44), dpToPx(28), Gravity.BOTTOM | Gravity.START);
        lp.setMargins(dpToPx(15), 0, 0, dpToPx(220));
        addView(propLabel, lp);

        tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tipText.setLineSpacing(dpToPx(4), 1f);
        tipText.setText("主播即将和你进行游戏\n请做好准备！");
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, dpToPx(176));
        addView(tipText, lp);

        countdownImage = new ImageView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, dpToPx(52));
        addView(countdownImage, lp);

        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, dpToPx(194));
        addView(hintText, lp);

        // MATCH_PARENT fills the whole panel; only the two game-over views are added after it and
        // drawn over it.
        faceKiniView = new FaceKiniView(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(faceKiniView, lp);

        gameOverImage = new ImageView(context);
        gameOverImage.setImageResource(R.drawable.live_icon_game_over);
        lp = new LayoutParams(dpToPx(240), dpToPx(36), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, dpToPx(158));
        addView(gameOverImage, lp);

        replayButton = new TextView(context);
        replayButton.setGravity(Gravity.CENTER);
        replayButton.setTextColor(ResourceUtil.getColor(R.color.lux_c41));
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        replayButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        replayButton.setBackgroundResource(R.drawable.live_bg_white_btn);
        replayButton.setText("再来一次");
        lp = new LayoutParams(dpToPx(160), dpToPx(44), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, dpToPx(80));
        addView(replayButton, lp);

        // INVISIBLE rather than GONE keeps every child's layout space reserved until a phase shows
        // it.
        propListView.setVisibility(INVISIBLE);
        propLabel.setVisibility(INVISIBLE);
        tipText.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);
        countdownImage.setVisibility(INVISIBLE);
        faceKiniView.setVisibility(INVISIBLE);
        gameOverImage.setVisibility(INVISIBLE);
        replayButton.setVisibility(INVISIBLE);
        AppMethodBeat.o(5069);
    }

    /**
     * The same pair goes to both views so the list icons match what faceKiniView shoots.
     */
    public void setDrawables(Drawable item1Drawable, Drawable item2Drawable) {
        if (PatchDispatcher.dispatch(new Object[]{item1Drawable, item2Drawable}, this, false, 2563, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(5070);
        propListView.setDrawables(item1Drawable, item2Drawable);
        faceKiniView.setDrawables(item1Drawable, item2Drawable);
        AppMethodBeat.o(5070);
    }

    public void setDisableGuide(boolean disableGuide) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(disableGuide)}, this, false, 2563, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(5071);
        faceKiniView.setDisableGuide(disableGuide);
        AppMethodBeat.o(5071);
    }

    /**
     * A null listener returns early and leaves any earlier wrapper and replay click handler in
     * place.
     */
    public void setOnShootListener(final OnShootListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 2563, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(5072);
        if (listener == null) {
            AppMethodBeat.o(5072);
            return;
        }

        // Adapts the view's callbacks to the panel's listener, adding the current round and
        // updating the label and hint text.
        faceKiniView.setOnShootListener(new FaceKiniView.OnShootListener() {
            @Override
            public void onShoot(int score) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(score)}, this, false, 2560, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5004);
                // Cancelling here stops the aiming countdown, so its onFinish cannot call
                // resetFace after a shot has already been made.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                propLabel.setVisibility(INVISIBLE);
                hintText.setText("主播游戏中，请稍后再投喂");
                // The first argument is the panel's roundIndex and the second is the score from
                // faceKiniView.
                listener.onShoot(roundIndex, score);
                AppMethodBeat.o(5004);
            }

            @Override
            public void onAimChanged(boolean reset) {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(reset)}, this, false, 2560, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(5007);
                // reset true shows the release-to-send hint. Otherwise the item-specific drag hint
                // is restored, which needs shootSequence set and roundIndex in range.
                if (reset) {
                    hintText.setText("松开手指发送");
                } else {
                    int item = shootSequence.get(roundIndex);
                    if (item == 0) {
                        hintText.setText("按住炸弹，向下拉，控制力度和方向");
                    } else if (item == 1) {
                        hintText.setText("按住草莓，向下拉，控制力度和方向");
                    }
                }
                AppMethodBeat.o(5007);
            }

            @Override
            public void onReset() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 2560, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(5008);
                // A face reset from the view is reported to the caller as onSettle.
                listener.onSettle();
                AppMethodBeat.o(5008);
            }
        });
        // The lambda captures the caller's listener directly, so replay clicks skip the wrapper.
        replayButton.setOnClickListener((v) -> notifyReplay(listener, v));
        AppMethodBeat.o(5072);
    }

    private static void notifyReplay(OnShootListener listener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{listener, v}, null, true, 2563, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(5081);
        listener.onReplay();
        AppMethodBeat.o(5081);
    }

    /**
     * Hides the game-over views and cancels any running timer before choosing a phase. This means
     * a round restarted mid-countdown never keeps two timers alive.
     */
    public void setRound(ArrayList<Integer> shootSequence, int roundIndex) {
        if (PatchDispatcher.dispatch(new Object[]{shootSequence, new Integer(roundIndex)}, this, false, 2563, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(5073);
        this.shootSequence = shootSequence;
        this.roundIndex = roundIndex;
        propListView.setProps(shootSequence, roundIndex);
        gameOverImage.setVisibility(INVISIBLE);
        replayButton.setVisibility(INVISIBLE);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Only round 0 gets the warmup countdown; every other index starts aiming at once.
        if (roundIndex == 0) {
            showWarmupPhase();
        } else {
            showAimingPhase();
        }
        AppMethodBeat.o(5073);
    }

    private void showWarmupPhase() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2563, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(5074);
        tipText.setVisibility(VISIBLE);
        countdownImage.setVisibility(VISIBLE);

        // With 4800 ms total and 1000 ms ticks, the first tick comes at about 4800 and shows 5,
        // then about 3800 shows 4, 2800 shows 3, 1800 shows 2 and 800 shows 1. onFinish follows
        // about 800 ms later.
        timer = new CountDownTimer(4800, 1000) {
            //倒计时
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchDispatcher.dispatch(new Object[]{new Long(millisUntilFinished)}, this, false, 2561, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5010);
                // Each branch covers a 1000 ms band of remaining time, so every number image stays
                // up for one tick.
                if (millisUntilFinished > 4000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_5);
                } else if (millisUntilFinished > 3000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_4);
                } else if (millisUntilFinished > 2000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_3);
                } else if (millisUntilFinished > 1000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_2);
                } else {
                    countdownImage.setImageResource(R.drawable.live_icon_number_1);
                }
                AppMethodBeat.o(5010);
            }

            //完成
            @Override
            public void onFinish() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 2561, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(5011);
                // Moves straight into aiming, which overwrites the timer field with the aiming
                // countdown.
                onWarmupFinished();
                AppMethodBeat.o(5011);
            }

        };
        timer.start();
        AppMethodBeat.o(5074);
    }

    private void onWarmupFinished() {
        AppMethodBeat.i(5083);
        showAimingPhase();
        AppMethodBeat.o(5083);
    }

    private void showAimingPhase() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2563, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(5075);
        // Clears the last number image so it cannot reappear if countdownImage is shown again.
        countdownImage.setImageDrawable(null);

        propListView.setVisibility(VISIBLE);
        propLabel.setVisibility(VISIBLE);
        // GONE here, unlike the INVISIBLE used elsewhere, drops the tip and countdown from layout
        // during aiming.
        tipText.setVisibility(GONE);
        countdownImage.setVisibility(GONE);
        hintText.setVisibility(VISIBLE);
        faceKiniView.setVisibility(VISIBLE);

        // The item is read once and captured by the delayed runnable below; an index past the
        // list's end throws from List.get.
        final int item = shootSequence.get(roundIndex);
        if (item == 0) {
            hintText.setText("按住炸弹，向下拉，控制力度和方向");
        } else if (item == 1) {
            hintText.setText("按住草莓，向下拉，控制力度和方向");
        }

        // Gives the newly visible views 300 ms before the prop is consumed and the item fired.
        postDelayed(() -> showRoundAt(item), 300);

        // Resets the colour in case the previous round's countdown left the label in lux_c41.
        propLabel.setTextColor(Color.WHITE);
        // 10800 ms with 1000 ms ticks: the first tick shows 10s, the colour changes from the tick
        // near 3800 ms, and the last tick near 800 ms shows 0s because of integer division.
        timer = new CountDownTimer(10800, 1000) {
            //倒计时
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchDispatcher.dispatch(new Object[]{new Long(millisUntilFinished)}, this, false, 2562, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5026);
                // Integer division floors, so 3999 ms gives 3 and 999 ms gives 0.
                long seconds = millisUntilFinished / 1000;
                // From 3s on the label is drawn in lux_c41; the next aiming phase sets it back to
                // white.
                if (seconds <= 3L) {
                    propLabel.setTextColor(ResourceUtil.getColor(R.color.lux_c41));
                }
                propLabel.setText(seconds + "s");
                AppMethodBeat.o(5026);
            }

            //完成
            @Override
            public void onFinish() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 2562, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(5029);
                // Runs only when no shot cancelled the timer first. The label is cleared and
                // hidden, and the face is reset, which reaches the caller as onSettle through the
                // wrapper.
                propLabel.setText("");
                propLabel.setVisibility(INVISIBLE);

                faceKiniView.resetFace();
                AppMethodBeat.o(5029);
            }

        };
        timer.start();
        AppMethodBeat.o(5075);
    }

    /**
     * item was captured when the runnable was posted, but roundIndex is read when it runs. A
     * setRound call inside the 300 ms window therefore pairs the old item with the new index.
     */
    private void showRoundAt(int item) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(item)}, this, false, 2563, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(5080);
        propListView.consumeProp(roundIndex);
        faceKiniView.shoot(item);
        AppMethodBeat.o(5080);
    }

    /**
     * Shows only the game-over image and replay button and hides every game control; setRound
     * hides the two again.
     */
    public void showGameOver() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2563, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(5076);
        gameOverImage.setVisibility(VISIBLE);
        replayButton.setVisibility(VISIBLE);
        propListView.setVisibility(INVISIBLE);
        propLabel.setVisibility(INVISIBLE);
        tipText.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);
        countdownImage.setVisibility(INVISIBLE);
        faceKiniView.setVisibility(INVISIBLE);
        AppMethodBeat.o(5076);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2563, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(5077);
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        AppMethodBeat.o(5077);
    }

    /**
     * onShoot carries the round index and the score from faceKiniView, onSettle follows a face
     * reset, and onReplay follows a replay click.
     */
    public interface OnShootListener {
        void onShoot(int round, int item);

        void onSettle();

        void onReplay();
    }

    /**
     * Adding 0.5f before the int cast rounds to the nearest pixel. For example, 15 dp at density
     * 2.75 gives 41.25 + 0.5 = 41.75, so 41 px.
     */
    private int dpToPx(int dp) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(dp)}, this, false, 2563, 8);
        // When the dispatcher handles the call, its boxed Integer result is returned in place of
        // the computed value.
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(5078);
        int pxValue = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        AppMethodBeat.o(5078);
        return pxValue;
    }

}
