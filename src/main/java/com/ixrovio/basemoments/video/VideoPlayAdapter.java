/*
 * Shows a list of video URLs as ViewPager pages and, when load more is on, one extra trailing page
 * that asks for more videos. One TXVodPlayer plays the page at currentPosition into the video view
 * of the page inflated last. The player's events drive the loading indicator, cover and play
 * button. A nested page listener watches drags past the last video, rotates an arrow, calls
 * onLoadMore and snaps the pager back. Taps on the video are counted into single or double taps; a
 * long press offers saving the current video. The owner drives playback through playCurrent,
 * pausePlayback, resumePlayback and release. Every method first asks PatchDispatcher.dispatch and
 * runs its own body only when the result is not supported.
 */
package com.ixrovio.basemoments.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.download.DownLoadManagerUtils;
import com.ixrovio.basemoments.service.MomentsBrowseManager;
import com.ixrovio.basemoments.util.PreviewViewProxy;
import com.ixrovio.lego.video.NetErrorEvent;
import com.ixrovio.live.player.common.GprsTipToastHelper;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.h5container.widget.TaskUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.permission.YppPermission;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the adapter and also as the click and long-click listener of each video view it
 * inflates.
 */
public class VideoPlayAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * When true, getCount adds one page after the videos, and the page listener reacts to drags
     * from the last video onto that page.
     */
    private boolean loadMoreEnabled = false;
    private Context mContext;
    private IVideoPlayListener playListener;
    /**
     * These view fields are overwritten by every instantiateItem call, so they hold the views of
     * the page inflated most recently; moreIcon and moreText come from the load-more page.
     */
    private ImageView playButton;
    private ImageView coverView;
    private ImageView moreIcon;
    private TextView moreText;
    private YppImageView loadingView;
    private TXCloudVideoView videoView;
    /**
     * The single player; playUrl stops it and replaces it with a new instance on every call.
     */
    private TXVodPlayer vodPlayer;
    private ViewPager viewPager;
    private ArrayList<String> videoUrls;
    /**
     * Raised by onClick for each tap on the video and set back to 0 by clickHandler once the 400
     * ms window ends.
     */
    private int clickCount = 0;
    private PreviewViewProxy previewProxy;

    /**
     * Callbacks to the owner for taps, the end of a video and a pull-up past the last video.
     */
    public interface IVideoPlayListener {
        void onSingleClick();

        void onPlayEnd();

        void onLoadMore();

        void onDoubleClick();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    /**
     * The URL list is stored as given, not copied, so getCount and the position checks read that
     * same list.
     */
    public VideoPlayAdapter(Activity activity, ArrayList<String> videoUrls, ViewPager viewPager) {
        AppMethodBeat.i(31608);
        this.mContext = activity;
        this.videoUrls = videoUrls;
        this.viewPager = viewPager;
        // The page listener is attached here, so it lives as long as the pager and this adapter.
        viewPager.addOnPageChangeListener(new ViewPagerOnChangeListener());
        AppMethodBeat.o(31608);
    }

    // Counts taps on the video within 400 ms to tell a single tap from a double tap.
    private Handler clickHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Two taps inside 400 ms: clickCount becomes 2, the message from the first tap fires,
            // clickCount > 1 selects onDoubleClick, and the second tap's message is dropped below.
            if (!PatchDispatcher.dispatch(new Object[]{message}, this, false, 1800, 0).isSupported) {
                AppMethodBeat.i(31600);
                super.handleMessage(message);
                if (VideoPlayAdapter.this.clickCount == 1) {
                    if (VideoPlayAdapter.this.playListener != null) {
                        VideoPlayAdapter.this.playListener.onSingleClick();
                    }
                } else if (VideoPlayAdapter.this.clickCount > 1 && VideoPlayAdapter.this.playListener != null) {
                    VideoPlayAdapter.this.playListener.onDoubleClick();
                }
                // Removing the pending messages keeps the later taps' messages from firing again
                // with clickCount already 0.
                VideoPlayAdapter.this.clickHandler.removeCallbacksAndMessages(null);
                VideoPlayAdapter.this.clickCount = 0;
                AppMethodBeat.o(31600);
            }
        }
    };

    public void setPreviewProxy(PreviewViewProxy previewViewProxy) {
        this.previewProxy = previewViewProxy;
    }

    public void setPlayListener(IVideoPlayListener playListener) {
        this.playListener = playListener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    private boolean trackBrowse;

    public void setTrackBrowse(boolean enabled) {
        this.trackBrowse = enabled;
    }

    public class ViewPagerOnChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * arrowRotated is set when the up rotation finishes and canRotateUp when the down rotation
         * finishes, so each animation starts once per crossing of the threshold rather than on
         * every scroll callback.
         */
        boolean arrowRotated = false;
        boolean canRotateUp = true;
        boolean notAtLastPage = true;
        /**
         * Remembers whether the last drag frame was past the threshold; onPageScrollStateChanged
         * reads it when the finger lifts.
         */
        boolean pullUpTriggered = false;
        /**
         * Last selected page, compared in onPageScrollStateChanged with the index of the last
         * video.
         */
        int pos = 0;

        public ViewPagerOnChangeListener() {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 1805, 0).isSupported) {
                AppMethodBeat.i(31605);
                // The position is the page on the left of the scroll, so this branch covers only
                // dragging from the last video toward the extra load-more page.
                if (VideoPlayAdapter.this.loadMoreEnabled && position == VideoPlayAdapter.this.videoUrls.size() - 1) {
                    double offset = positionOffset;
                    // With 5 URLs the last video is index 4; a drag that shows 30% of the
                    // load-more page gives offset 0.3, above 0.25, so the pull counts as
                    // triggered.
                    if (offset > 0.25d) {
                        this.pullUpTriggered = true;
                        if (VideoPlayAdapter.this.moreIcon != null && VideoPlayAdapter.this.moreText != null && this.canRotateUp) {
                            this.canRotateUp = false;
                            // Turns the arrow from 0 to 180 degrees over 500 ms; the text only
                            // changes once the animation ends.
                            ObjectAnimator duration = ObjectAnimator.ofFloat(VideoPlayAdapter.this.moreIcon, "rotation", 0.0f, 180.0f).setDuration(500L);
                            duration.addListener(new AnimatorListenerAdapter() {
                                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                                public void onAnimationEnd(Animator animator) {
                                    if (!PatchDispatcher.dispatch(new Object[]{animator}, this, false, 1803, 0).isSupported) {
                                        AppMethodBeat.i(31603);
                                        super.onAnimationEnd(animator);
                                        VideoPlayAdapter.this.moreText.setText("释放查看更多");
                                        ViewPagerOnChangeListener.this.arrowRotated = true;
                                        // Adds 2 to the browse count each time the up rotation
                                        // completes.
                                        MomentsBrowseManager.INSTANCE.addBrowseCount(2);
                                        AppMethodBeat.o(31603);
                                    }
                                }
                            });
                            duration.start();
                        }
                    } else if (offset <= 0.25d && positionOffset > 0.0f) {
                        this.pullUpTriggered = false;
                        if (VideoPlayAdapter.this.moreIcon != null && VideoPlayAdapter.this.moreText != null && this.arrowRotated) {
                            this.arrowRotated = false;
                            // Rotates on from 180 to 360 degrees, a full turn, so the arrow faces
                            // as at the start.
                            ObjectAnimator duration2 = ObjectAnimator.ofFloat(VideoPlayAdapter.this.moreIcon, "rotation", 180.0f, 360.0f).setDuration(500L);
                            duration2.addListener(new AnimatorListenerAdapter() {
                                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                                public void onAnimationEnd(Animator animator) {
                                    if (!PatchDispatcher.dispatch(new Object[]{animator}, this, false, 1804, 0).isSupported) {
                                        AppMethodBeat.i(31604);
                                        super.onAnimationEnd(animator);
                                        VideoPlayAdapter.this.moreText.setText("滑动查看更多");
                                        ViewPagerOnChangeListener.this.canRotateUp = true;
                                        AppMethodBeat.o(31604);
                                    }
                                }
                            });
                            duration2.start();
                        }
                    }
                    // Marks that scroll events came from the last video with load more on;
                    // onPageScrollStateChanged needs this false.
                    this.notAtLastPage = false;
                } else {
                    this.notAtLastPage = true;
                }
                AppMethodBeat.o(31605);
            }
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageSelected(int position) {
            // Only records the page; the video fields and playback are not touched here.
            this.pos = position;
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrollStateChanged(int state) {
            if (!PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 1805, 1).isSupported) {
                AppMethodBeat.i(31606);
                // This runs once a drag that started on the last video page is released (settling);
                // notAtLastPage is false only while scroll events come from that page with load more
                // on.
                if (VideoPlayAdapter.this.loadMoreEnabled && this.pos == VideoPlayAdapter.this.videoUrls.size() - 1 && !this.notAtLastPage && state == ViewPager.SCROLL_STATE_SETTLING) {
                    // onLoadMore fires only if the drag went past the threshold; the snap back
                    // below happens either way.
                    if (this.pullUpTriggered && VideoPlayAdapter.this.playListener != null) {
                        VideoPlayAdapter.this.playListener.onLoadMore();
                    }
                    // The jump back is posted to a later turn of the message loop, not run inside
                    // this state callback.
                    new Handler().post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            VideoPlayAdapter.ViewPagerOnChangeListener.this.scrollToLastPage();
                        }
                    });
                }
                AppMethodBeat.o(31606);
            }
        }

        private void scrollToLastPage() {
            if (!PatchDispatcher.dispatch(new Object[0], this, false, 1805, 2).isSupported) {
                AppMethodBeat.i(31607);
                // Targets the last video index, so the load-more page never stays selected.
                VideoPlayAdapter.this.viewPager.setCurrentItem(VideoPlayAdapter.this.videoUrls.size() - 1);
                AppMethodBeat.o(31607);
            }
        }
    }

    /**
     * Returns the video view of the page inflated most recently, or null before any video page
     * exists.
     */
    public TXCloudVideoView getVideoView() {
        return this.videoView;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        View view;
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{viewGroup, new Integer(position)}, this, false, 1806, 0);
        if (dispatch.isSupported) {
            return dispatch.result;
        }
        AppMethodBeat.i(31610);
        if (position < this.videoUrls.size()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basemoments_activity_video_play, viewGroup, false);
            this.videoView = (TXCloudVideoView) view.findViewById(R.id.yppVideo);
            this.loadingView = (YppImageView) view.findViewById(R.id.ivVideoLoading);
            // The loading animation is loaded once per page and kept hidden until showLoading.
            this.loadingView.load(Integer.valueOf(R.raw.player_video_loading_bg));
            this.loadingView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.loadingView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.width = ScreenUtil.getScreenWidth();
            // 16:9 height from the screen width; for 1080 px, 1080 * 9 / 16 = 607 after integer
            // division.
            layoutParams.height = (layoutParams.width * 9) / 16;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            // Pinned to the top and centred horizontally; unsetting the bottom constraint stops it
            // from being centred vertically.
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            this.playButton = (ImageView) view.findViewById(R.id.ivPlayVideo);
            this.playButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View clickedView) {
                    VideoPlayAdapter.this.onPlayButtonClick(clickedView);
                }
            });
            this.coverView = (ImageView) view.findViewById(R.id.ivCover);
            // Taps and long presses on the video go to this adapter's onClick and onLongClick.
            this.videoView.setOnClickListener(this);
            this.videoView.setOnLongClickListener(this);
            // A storage permission request is made for each video page inflated; a grant calls
            // playCurrent.
            requestPermission();
            // A video page fills the pager.
            viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_viewpager_loadmore, viewGroup, false);
            this.moreIcon = (ImageView) view.findViewById(R.id.ivMore);
            this.moreText = (TextView) view.findViewById(R.id.tvMore);
            // The load-more page is added with the layout parameters the pager supplies by
            // default.
            viewGroup.addView(view);
        }
        AppMethodBeat.o(31610);
        return view;
    }

    /**
     * Resumes the existing player instead of starting the URL again.
     */
    private void onPlayButtonClick(View view) {
        if (!PatchDispatcher.dispatch(new Object[]{view}, this, false, 1806, 16).isSupported) {
            AppMethodBeat.i(31632);
            resumePlayback();
            AppMethodBeat.o(31632);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        if (!PatchDispatcher.dispatch(new Object[]{viewGroup, new Integer(position), object}, this, false, 1806, 1).isSupported) {
            AppMethodBeat.i(31611);
            // currentPosition is what playCurrent and onLongClick use to pick the URL; selecting a
            // page does not start playback by itself.
            this.currentPosition = position;
            super.setPrimaryItem(viewGroup, position, object);
            AppMethodBeat.o(31611);
        }
    }

    /**
     * Only the latest request is kept; release disposes it.
     */
    private Disposable permissionDisposable;

    private void requestPermission() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 2).isSupported) {
            AppMethodBeat.i(31612);
            if (this.mContext instanceof Activity) {
                // Nothing is requested when the context is not an Activity, so playback then only
                // starts through the owner's own calls.
                this.permissionDisposable = YppPermission.INSTANCE.requestStorageDefault((Activity) this.mContext, "xxqNormal", new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object granted) {
                        return VideoPlayAdapter.this.onPermissionResult((Boolean) granted);
                    }
                });
            }
            AppMethodBeat.o(31612);
        }
    }

    /**
     * Plays the current page on a grant and does nothing on a denial; the Function1 callback
     * receives null as its result.
     */
    private Unit onPermissionResult(Boolean bool) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{bool}, this, false, 1806, 15);
        if (dispatch.isSupported) {
            return (Unit) dispatch.result;
        }
        AppMethodBeat.i(31630);
        if (bool.booleanValue()) {
            playCurrent();
        }
        AppMethodBeat.o(31630);
        return null;
    }

    /**
     * True once playCurrent has shown the mobile-data toast; the owner can read or reset it.
     */
    public boolean isGprsTipShown() {
        return this.gprsTipShown;
    }

    public void setGprsTipShown(boolean shown) {
        this.gprsTipShown = shown;
    }

    private int currentPosition;
    private boolean gprsTipShown = false;

    public void playCurrent() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 3).isSupported) {
            AppMethodBeat.i(31615);
            // The load-more page has no URL, so nothing plays and no browse is counted for it.
            if (this.currentPosition >= this.videoUrls.size()) {
                AppMethodBeat.o(31615);
                return;
            }
            // The browse is counted before the network check, so it is counted even when offline
            // and nothing plays.
            if (this.trackBrowse) {
                MomentsBrowseManager.INSTANCE.addBrowseCount(1);
            }
            if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
                AppMethodBeat.o(31615);
                return;
            }
            String networkType = NetworkUtils.getNetworkType(this.mContext);
            // An empty type or "wifi" skips the toast; any other type sets the flag and shows it
            // before playback starts.
            if (!networkType.equals("") && !networkType.equals("wifi")) {
                this.gprsTipShown = true;
                GprsTipToastHelper.getInstance().show(1);
            }
            // Playback starts before the loading view is shown; the player's events hide it again.
            playUrl(this.videoUrls.get(this.currentPosition));
            showLoading();
            AppMethodBeat.o(31615);
        }
    }

    private void playUrl(String url) {
        if (!PatchDispatcher.dispatch(new Object[]{url}, this, false, 1806, 4).isSupported) {
            AppMethodBeat.i(31616);
            // An empty URL or no inflated video view leaves the old player running.
            if (TextUtils.isEmpty(url) || this.videoView == null) {
                AppMethodBeat.o(31616);
                return;
            }
            if (this.vodPlayer != null) {
                // The old player is stopped before the field is replaced, so only one plays into
                // the view at a time.
                this.vodPlayer.stopPlay(true);
            }
            this.vodPlayer = new TXVodPlayer(this.mContext);
            // Looping is on, so a video restarts by itself after it ends.
            this.vodPlayer.setLoop(true);
            this.vodPlayer.setRenderMode(1);
            this.vodPlayer.setPlayerView(this.videoView);
            // Every new player reports to the same playerListener.
            this.vodPlayer.setVodListener(this.playerListener);
            this.vodPlayer.enableHardwareDecode(true);
            this.vodPlayer.startPlay(url);
            AppMethodBeat.o(31616);
        }
    }

    private ITXVodPlayListener playerListener = new ITXVodPlayListener() {
        @Override // com.tencent.rtmp.ITXVodPlayListener
        public void onNetStatus(TXVodPlayer tXVodPlayer, Bundle bundle) {
        }

        @Override // com.tencent.rtmp.ITXVodPlayListener
        public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
            if (!PatchDispatcher.dispatch(new Object[]{player, new Integer(event), bundle}, this, false, 1801, 0).isSupported) {
                AppMethodBeat.i(31601);
                Log.i("VideoPlayAdapter", "onPlayEvent: " + event);
                // Events 2014 and 2004 both hide the loading view and with it the cover and play
                // button.
                if (event == 2014) {
                    VideoPlayAdapter.this.hideLoading();
                    AppMethodBeat.o(31601);
                    return;
                }
                switch (event) {
                    case 2004:
                        VideoPlayAdapter.this.hideLoading();
                        break;
                    case 2005:
                        if (VideoPlayAdapter.this.previewProxy != null) {
                            // Both values are read from the event bundle; the duration is set on
                            // the proxy before the progress.
                            int progressMs = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                            int durationMs = bundle.getInt("EVT_PLAY_DURATION_MS");
                            VideoPlayAdapter.this.previewProxy.setDuration(durationMs);
                            VideoPlayAdapter.this.previewProxy.setProgress(progressMs);
                        }
                        break;
                    case 2006:
                        if (VideoPlayAdapter.this.playListener != null) {
                            VideoPlayAdapter.this.playListener.onPlayEnd();
                            break;
                        }
                        break;
                    case 2007:
                        // Event 2007 brings the loading view back while the video waits for data.
                        VideoPlayAdapter.this.showLoading();
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(31601);
            }
        }
    };

    private void showLoading() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 5).isSupported) {
            AppMethodBeat.i(31617);
            YppImageView yppImageView = this.loadingView;
            // Acts only when the loading view is not yet visible; the play button is hidden so the
            // two never show together.
            if (yppImageView != null && yppImageView.getVisibility() != View.VISIBLE) {
                this.playButton.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.VISIBLE);
                AppMethodBeat.o(31617);
                return;
            }
            AppMethodBeat.o(31617);
        }
    }

    private void hideLoading() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 6).isSupported) {
            AppMethodBeat.i(31619);
            YppImageView yppImageView = this.loadingView;
            // Acts only when the loading view is not already gone, so the cover is hidden only
            // after a loading phase has been shown.
            if (yppImageView != null && yppImageView.getVisibility() != View.GONE) {
                this.coverView.setVisibility(View.GONE);
                this.playButton.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.GONE);
                AppMethodBeat.o(31619);
                return;
            }
            AppMethodBeat.o(31619);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 1806, 7);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(31621);
        ArrayList<String> arrayList = this.videoUrls;
        int count = 0;
        // A null or empty list gives 0 pages even with load more on, so the load-more page never
        // appears alone; 3 URLs with load more give 4.
        if (arrayList != null && !arrayList.isEmpty()) {
            if (this.loadMoreEnabled) {
                count = this.videoUrls.size() + 1;
            } else {
                count = this.videoUrls.size();
            }
        }
        AppMethodBeat.o(31621);
        return count;
    }

    /**
     * Kept so an item click can dismiss the sheet.
     */
    private LuxActionSheet actionSheet;

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{view}, this, false, 1806, 8);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(31622);
        Context context = this.mContext;
        if (context != null && (context instanceof FragmentActivity)) {
            // The URL is taken at currentPosition, the page last made primary.
            final String videoUrl = this.videoUrls.get(this.currentPosition);
            if (TextUtils.isEmpty(videoUrl)) {
                AppMethodBeat.o(31622);
                return false;
            }
            LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
            // The sheet has a single item, so position 0 in onItemClick is the save action.
            builder.setItems(Arrays.asList(new ActionSheetModel("保存视频")));
            builder.setListener(new ActionSheetListener() {
                @Override // com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
                public void onCancel() {
                }

                @Override // com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
                public void onItemClick(int position) {
                    if (!PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 1802, 0).isSupported) {
                        AppMethodBeat.i(31602);
                        if (VideoPlayAdapter.this.actionSheet != null) {
                            VideoPlayAdapter.this.actionSheet.dismiss();
                        }
                        if (position == 0 && (VideoPlayAdapter.this.mContext instanceof Activity)) {
                            // The video is saved through DownLoadManagerUtils, which needs an
                            // Activity.
                            DownLoadManagerUtils.Companion.downLoadVideoToLocal(videoUrl, (Activity) VideoPlayAdapter.this.mContext);
                        }
                        AppMethodBeat.o(31602);
                    }
                }
            });
            this.actionSheet = builder.show(((FragmentActivity) this.mContext).getSupportFragmentManager());
            AppMethodBeat.o(31622);
            // The long press is reported as consumed once the menu is shown.
            return true;
        }
        AppMethodBeat.o(31622);
        // No menu appears when the context is not a FragmentActivity, and the press is reported as
        // not consumed.
        return false;
    }

    public void resumePlayback() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 9).isSupported) {
            AppMethodBeat.i(31623);
            TXVodPlayer tXVodPlayer = this.vodPlayer;
            // Without a player, nothing has been played yet and the call does nothing.
            if (tXVodPlayer != null) {
                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    this.vodPlayer.resume();
                    ImageView imageView = this.playButton;
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    // Offline, the loading view shows for 2000 ms and then onNetworkError hides it
                    // and posts the error event.
                    showLoading();
                    TaskUtil.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            VideoPlayAdapter.this.onNetworkError();
                        }
                    }, 2000L);
                }
            }
            AppMethodBeat.o(31623);
        }
    }

    /**
     * Posts NetErrorEvent(true) on the default EventBus for whichever screen listens for it.
     */
    private void onNetworkError() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 14).isSupported) {
            AppMethodBeat.i(31629);
            hideLoading();
            EventBus.getDefault().post(new NetErrorEvent(true));
            AppMethodBeat.o(31629);
        }
    }

    public void pausePlayback() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 10).isSupported) {
            AppMethodBeat.i(31624);
            TXVodPlayer tXVodPlayer = this.vodPlayer;
            if (tXVodPlayer != null) {
                tXVodPlayer.pause();
                ImageView imageView = this.playButton;
                if (imageView != null) {
                    // The play button is shown again, so a tap on it calls resumePlayback.
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            AppMethodBeat.o(31624);
        }
    }

    public boolean isPlaying() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 1806, 11);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(31625);
        TXVodPlayer tXVodPlayer = this.vodPlayer;
        // False when no player has been created yet.
        if (tXVodPlayer != null) {
            boolean isPlaying = tXVodPlayer.isPlaying();
            AppMethodBeat.o(31625);
            return isPlaying;
        }
        AppMethodBeat.o(31625);
        return false;
    }

    public void release() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 1806, 12).isSupported) {
            AppMethodBeat.i(31626);
            TXCloudVideoView tXCloudVideoView = this.videoView;
            if (tXCloudVideoView != null) {
                // The view is stopped and destroyed before the player is stopped; the permission
                // request is disposed last so a late grant cannot start playback.
                tXCloudVideoView.stop(false);
                this.videoView.onDestroy();
            }
            TXVodPlayer tXVodPlayer = this.vodPlayer;
            if (tXVodPlayer != null) {
                tXVodPlayer.stopPlay(false);
            }
            Disposable disposable = this.permissionDisposable;
            if (disposable != null) {
                disposable.dispose();
                this.permissionDisposable = null;
            }
            AppMethodBeat.o(31626);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (!PatchDispatcher.dispatch(new Object[]{view}, this, false, 1806, 13).isSupported) {
            AppMethodBeat.i(31627);
            // Only taps on the video view are counted; each posts a message 400 ms later, and the
            // first of these to fire decides single or double tap.
            if (view.getId() == R.id.yppVideo) {
                this.clickCount++;
                this.clickHandler.sendEmptyMessageDelayed(0, 400L);
            }
            // Every click, counted or not, is passed on to the automatic click tracker.
            AutoTrackerHelper.onViewClick(view);
            AppMethodBeat.o(31627);
        }
    }
}
