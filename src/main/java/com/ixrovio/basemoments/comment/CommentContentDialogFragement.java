/*
 * Shows one fun item's comments in a bottom-sheet dialog. newInstance stores the fun id and owner
 * uid, and initViews copies them into a CommentContentViewModel, builds a paging adapter from its
 * comments list and starts the first load. Each result comes back through LiveData to
 * onCommentListLoaded, which updates the count header, load-more state, footer and empty view.
 * Tapping a row opens either a reply dialog or an action sheet with reply and delete. Deletes and
 * new comments are reported by a FunDetailViewModel scoped to this dialog, and each one also
 * reloads the host's FunDetailViewModel.
 */
package com.ixrovio.basemoments.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.CreateMomentResult;
import com.ixrovio.basemoments.data.OnCommentCountListener;
import com.ixrovio.basemoments.data.response.CommentInfo;
import com.ixrovio.basemoments.data.response.FunCommentList;
import com.ixrovio.basemoments.fun.FunDetailViewModel;
import com.ixrovio.basemoments.util.PackageUtils;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.userinfo.provider.LoginManager;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentContentDialogFragement extends BaseDialogFragment {

    /**
     * Scoped to this dialog; it holds funId, funOwnerUid, the paging cursor and the comments list
     * that the adapter is built from.
     */
    private CommentContentViewModel commentViewModel;
    private CommentListAdapter commentAdapter;
    /**
     * Also scoped to this dialog. It runs deleteComment, and its create and delete LiveData are
     * observed in initViewModels.
     */
    private FunDetailViewModel funDetailViewModel;

    /**
     * Last positive total shown in the header. It stays 0 until a refresh reports a positive
     * total, and onCommentDeleted decrements it.
     */
    private int commentCount = 0;
    /**
     * selectedComment and selectedPosition are overwritten by every row tap. The reply dialog, the
     * delete action and onCommentDeleted read them later, so they refer to the most recently
     * tapped row.
     */
    private CommentInfo selectedComment;
    private LuxActionSheet actionSheet;


    /**
     * Bound in initViews and null before it runs.
     */
    TextView commentCountView;
    RecyclerView recyclerView;
    ConstraintLayout rootConstraintLayout;
    FrameLayout rootFrameLayout;
    ConstraintLayout bottomCommentLayout;

    private int selectedPosition;

    /**
     * Scoped to the parent fragment, or to the activity when there is no parent. It stays null if
     * neither is available. It is reloaded after a create or delete so the host screen's comment
     * preview matches this list.
     */
    private FunDetailViewModel parentFunDetailViewModel;

    /**
     * Stores the id and uid under the keys that readArguments reads back. When the dispatcher
     * reports isSupported, its result is returned instead of a new fragment.
     */
    public static CommentContentDialogFragement newInstance(String id, String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{id, uid}, null, true, 1706, 1);
        if (result.isSupported) {
            return (CommentContentDialogFragement) result.result;
        }
        AppMethodBeat.i(30958);
        CommentContentDialogFragement fragment = new CommentContentDialogFragement();
        Bundle args = new Bundle();
        args.putString("commentfunid", id);
        args.putString("funUid", uid);
        fragment.setArguments(args);
        AppMethodBeat.o(30958);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 1706, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(30959);
        super.onCreate(savedInstanceState);
        // Uses the same style resource that getTheme() returns.
        setStyle(STYLE_NORMAL, R.style.CustomCommentBottomSheetDialogTheme); // 使用自定义样式
        AppMethodBeat.o(30959);
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(30960);
        super.onStart();

        // 让内容延伸到状态栏下方
        Window window = getDialog().getWindow();
        if (window != null && window.getDecorView() != null) {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays the window out as if there were no status
            // bar, but does not hide the bar.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        AppMethodBeat.o(30960);
    }

    // 进入/退出动画
    private void startSlideInAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(30961);
        // Only the inner sheet moves, so rootConstraintLayout must already be bound; initViews
        // calls this as its last step.
        Animation slideInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.design_bottom_sheet_slide_in);
        rootConstraintLayout.startAnimation(slideInAnimation);
        AppMethodBeat.o(30961);
    }

    private void startSlideOutAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(30962);
        // Runs on the same view as the slide-in. onDestroyView clears it if it is still attached.
        Animation slideOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.design_bottom_sheet_slide_out);
        rootConstraintLayout.startAnimation(slideOutAnimation);
        AppMethodBeat.o(30962);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.basemoments_dialog_comment_content_layout;
    }

    @Override
    public int getTheme() {
        return R.style.CustomCommentBottomSheetDialogTheme;
    }

    @Override
    public float getDimAmount() {
        // 0 means nothing behind the dialog is dimmed. The reply and write dialogs opened from
        // here also call setDimBackground(false).
        return 0.0F;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(30963);
        rootConstraintLayout = contentView.findViewById(R.id.clRootView);

        rootFrameLayout= contentView.findViewById(R.id.rlRootView);
        // Taps that reach the outer frame dismiss the whole dialog, and the frame's background is
        // made transparent just before.
        rootFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 1703, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(30924);
                if(rootFrameLayout != null){
                    rootFrameLayout.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                }
                dismiss();
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(30924);
            }
        });

        commentCountView = contentView.findViewById(R.id.tv_commentCount);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        bottomCommentLayout = contentView.findViewById(R.id.clBottomComment);
        // 点击底部输入栏弹出评论框
        bottomCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 1704, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(30925);
                showCommentDialog();
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(30925);
            }
        });

        // 初始化ViewModel
        initViewModels();

        // 读取参数
        readArguments();

        // 配置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Later loads only append to or remove from this same view model list and then call
        // notifyDataSetChanged; no new data set is ever handed to the adapter.
        commentAdapter = new CommentListAdapter(commentViewModel.comments);
        recyclerView.setAdapter(commentAdapter);

        // 配置加载更多
        commentAdapter.setOnLoadMoreListener(this::loadMoreComments, recyclerView);
        // Lets the header and footer show together with the empty view.
        commentAdapter.setHeaderFooterEmpty(true, true);

        // 设置empty view
        setupEmptyView();

        // 加载数据
        commentViewModel.loadComments(true);

        // 设置点击监听
        commentAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));

        // Child clicks go to a static handler, because opening a profile needs only the tapped
        // row.
        commentAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, i) -> onItemChildClick(adapter, view, i));

        // 启动进入动画
        startSlideInAnimation();

        AppMethodBeat.o(30963);
    }

    private void loadMoreComments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(30983);
        commentViewModel.loadComments(false);
        AppMethodBeat.o(30983);
    }

    /**
     * The row is recorded before the login check. The action depends on who owns what: if the
     * comment is the user's own or the user owns the fun, the action sheet opens; otherwise a
     * reply dialog opens at once. Example: user A, on B's fun, tapping C's comment gets the reply
     * dialog; A tapping A's own comment gets the sheet.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(i)}, this, false, 1706, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(30982);
        selectedPosition = i;
        selectedComment = (CommentInfo) adapter.getData().get(i);

        // If checkLogin returns false the tap ends here, though selectedPosition and
        // selectedComment are already set.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(30982);
            return;
        }

        if (selectedComment == null) {
            AppMethodBeat.o(30982);
            return;
        }

        // 判断是自己的评论还是对方的评论
        if (UserManager.isMe(selectedComment.uid) || UserManager.isMe(commentViewModel.funOwnerUid)) {
            showActionSheet();
        } else {
            showReplyDialog();
        }
        AppMethodBeat.o(30982);
    }

    /**
     * Acts only when PackageUtils reports the default app. A tap on the reply name targets the
     * user being replied to, and a tap on the avatar targets the commenter. Any other child view
     * leaves targetUid empty.
     */
    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(i)}, null, true, 1706, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(30981);
        if (PackageUtils.INSTANCE.isDefaultApp()) {
            CommentInfo comment = (CommentInfo) adapter.getData().get(i);
            String targetUid = "";
            if (view.getId() == R.id.tvReplyName) {
                targetUid = comment.replyUid;
            } else if (view.getId() == R.id.ivAvatar) {
                targetUid = comment.uid;
            }
            // The user's own profile is not opened from here.
            if (UserManager.isMe(targetUid)) {
                AppMethodBeat.o(30981);
                return;
            }
            ARouter.getInstance().build("/userCenter/personal/detail")
                    .withString("uid", targetUid)
                    .navigation();
        }
        AppMethodBeat.o(30981);
    }

    /**
     * Addresses the reply to selectedComment's author and comment id, so selectedComment must be
     * non-null. onItemClick checks this before either path that reaches here.
     */
    private void showReplyDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(30964);
        CommentDialogFragment dialog = CommentDialogFragment.newInstance(
                commentViewModel.funId,
                selectedComment.uid,
                selectedComment.username,
                selectedComment.commentId
        );
        dialog.setDimBackground(false);
        dialog.showDialog(getChildFragmentManager());
        AppMethodBeat.o(30964);
    }

    /**
     * Builds at most two entries. Reply appears only when the user owns the fun and the comment is
     * someone else's. Delete appears when the user owns the fun or wrote the comment. Example: the
     * fun owner on another user's comment sees reply, then delete; a commenter on their own
     * comment sees only delete.
     */
    private void showActionSheet() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(30965);
        List<ActionSheetModel> models = new ArrayList<>();

        if (UserManager.isMe(commentViewModel.funOwnerUid) && !UserManager.isMe(selectedComment.uid)) {
            ActionSheetModel answerModel = new ActionSheetModel(getString(R.string.basemoments_answer_text));
            answerModel.titleColor = ContextCompat.getColor(context, R.color.black);
            models.add(answerModel);
        }

        if (UserManager.isMe(commentViewModel.funOwnerUid) || UserManager.isMe(selectedComment.uid)) {
            ActionSheetModel deleteModel = new ActionSheetModel(getString(R.string.basemoments_delete_text));
            deleteModel.titleColor = ContextCompat.getColor(context, R.color.red);
            models.add(deleteModel);
        }

        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        builder.setItems(models);
        builder.setListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int i) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 1705, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(30933);
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }

                // Entries are matched by their title text, not by index, because the list holds
                // either one or two items depending on ownership.
                if (i < models.size()) {
                    if (TextUtils.equals(getString(R.string.basemoments_answer_text), models.get(i).title)) {
                        showReplyDialog();
                    } else if (TextUtils.equals(getString(R.string.basemoments_delete_text), models.get(i).title)) {
                        // The deleted id comes back through funDetailViewModel's getDeletedId
                        // LiveData to onCommentDeleted.
                        funDetailViewModel.deleteComment(commentViewModel.funId, selectedComment.commentId);
                    }
                }
                AppMethodBeat.o(30933);
            }

            @Override
            public void onCancel() {

            }
        });

        // The sheet is kept so that an item tap can dismiss it before acting.
        actionSheet = builder.show(getChildFragmentManager());
        AppMethodBeat.o(30965);
    }

    private void setupEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(30966);
        // The empty layout is attached but hidden until a load finishes, so it does not show while
        // the first request is pending.
        commentAdapter.setEmptyView(R.layout.basemoments_empty_comment_layout);
        commentAdapter.isUseEmpty(false);
        AppMethodBeat.o(30966);
    }

    private void initViewModels() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(30967);
        // ViewModelProviders.of(this) scopes this view model to the dialog fragment, so it is not
        // shared with the host.
        commentViewModel = ViewModelProviders.of(this).get(CommentContentViewModel.class);

        Fragment fragment = getParentFragment();
        if (fragment != null) {
            parentFunDetailViewModel = ViewModelProviders.of(fragment).get(FunDetailViewModel.class);
        } else if (getActivity() != null && isAdded()) {
            parentFunDetailViewModel = ViewModelProviders.of(getActivity()).get(FunDetailViewModel.class);
        }

        funDetailViewModel = ViewModelProviders.of(this).get(FunDetailViewModel.class);

        // 观察数据变化
        commentViewModel.getCommentsLiveData().observe(this, this::onCommentListLoaded);
        funDetailViewModel.getCreateResult().observe(this, this::onMomentCreated);
        funDetailViewModel.getDeletedId().observe(this, this::onCommentDeleted);
        AppMethodBeat.o(30967);
    }

    /**
     * Runs for both outcomes. A null argument comes from an error or a null body and only stops
     * the load-more spinner.
     */
    private void onCommentListLoaded(FunCommentList funCommentList) {
        if (PatchDispatcher.dispatch(new Object[]{funCommentList}, this, false, 1706, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(30980);
        // Called before the null check so the spinner stops even when the load failed.
        commentAdapter.loadMoreComplete();

        if (funCommentList == null) {
            AppMethodBeat.o(30980);
            return;
        }

        // Opens the write dialog automatically when fewer than three comments are loaded. Example:
        // a first page of 2 comments opens it. Because commentDialog is never reset, this happens
        // at most once, and never after the user has opened it from the bottom bar.
        if (commentDialog == null && commentViewModel.comments.size() < 3) {
            showCommentDialog();
        }

        // Only a refresh updates the header from the server total; load-more pages leave the
        // header alone.
        if (commentViewModel.isRefresh) {
            updateCommentCount(funCommentList.total);
        }

        // Load-more is turned off once isEnd is set. The no-more footer needs both the end of the
        // list and at least one comment, and the empty view shows only when the list is empty.
        updateLoadMoreState();
        showNoMoreFooter(commentViewModel.isEnd);
        commentAdapter.isUseEmpty(commentViewModel.comments.isEmpty());
        AppMethodBeat.o(30980);
    }

    /**
     * After a new comment is posted, both the host's list and this list reload from the first
     * page.
     */
    private void onMomentCreated(CreateMomentResult createMomentResult) {
        if (PatchDispatcher.dispatch(new Object[]{createMomentResult}, this, false, 1706, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(30979);
        parentFunDetailViewModel.loadComments(commentViewModel.funId, "");
        commentViewModel.loadComments(true);
        AppMethodBeat.o(30979);
    }

    /**
     * Removes the row locally rather than reloading this list. adapter.remove uses the position
     * stored by onItemClick, removeComment drops the entry with the matching id from the view
     * model's list, and the count goes down by one. Example: a total of 5 becomes 4; at 1 the
     * count becomes 0, the header number is blank and the listener receives 0.
     */
    private void onCommentDeleted(String commentId) {
        if (PatchDispatcher.dispatch(new Object[]{commentId}, this, false, 1706, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(30978);
        parentFunDetailViewModel.loadComments(commentViewModel.funId, "");

        commentAdapter.remove(selectedPosition);
        removeComment(commentId);
        updateCommentCount(--commentCount);
        commentAdapter.isUseEmpty(commentViewModel.comments.isEmpty());
        commentAdapter.notifyDataSetChanged();
        AppMethodBeat.o(30978);
    }

    /**
     * Removes only the first match and breaks at once, because continuing a for-each loop after
     * changing its list would throw ConcurrentModificationException.
     */
    private void removeComment(String commentId) {
        if (PatchDispatcher.dispatch(new Object[]{commentId}, this, false, 1706, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(30968);
        for (CommentInfo info : commentViewModel.comments) {
            if (TextUtils.equals(commentId, info.commentId)) {
                commentViewModel.comments.remove(info);
                break;
            }
        }
        AppMethodBeat.o(30968);
    }

    /**
     * Adds at most one footer, because later loads see a footer count above zero. The getContext
     * check skips this when the fragment is detached.
     */
    private void showNoMoreFooter(boolean isEnd) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isEnd)}, this, false, 1706, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(30970);
        if (isEnd &&
                !commentViewModel.comments.isEmpty() &&
                commentAdapter.getFooterLayoutCount() == 0 &&
                getContext() != null) {
            commentAdapter.addFooterView(new NoMoreBottomView(requireContext(), null));
        }
        AppMethodBeat.o(30970);
    }

    private void updateLoadMoreState() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(30971);
        commentAdapter.notifyDataSetChanged();
        commentAdapter.setEnableLoadMore(!commentViewModel.isEnd);
        AppMethodBeat.o(30971);
    }

    /**
     * Missing arguments leave funId null, so loadComments returns without a request.
     */
    private void readArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(30973);
        Bundle args = getArguments();
        if (args != null) {
            commentViewModel.funId = args.getString("commentfunid");
            commentViewModel.funOwnerUid = args.getString("funUid");
        }
        AppMethodBeat.o(30973);
    }

    /**
     * Only a positive count is stored and printed. Zero or a negative count shows a blank number
     * in the header but is still passed to the listener. Example: 12 stores 12 and prints "12"; 0
     * prints "".
     */
    private void updateCommentCount(int count) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(count)}, this, false, 1706, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(30974);
        String text = "";
        if (count > 0) {
            commentCount = count;
            text = String.valueOf(count);
        }

        if (commentCountListener != null) {
            commentCountListener.onCommentCountChanged(count);
        }
        commentCountView.setText(getString(R.string.basemoments_commentCount, text));
        AppMethodBeat.o(30974);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 1706, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(30975);
        // 启动退出动画
        startSlideOutAnimation();
        super.onDismiss(dialog);
        AppMethodBeat.o(30975);
    }

    private CommentDialogFragment commentDialog;

    /**
     * Each call creates a new write dialog for the fun as a child of this fragment and replaces
     * commentDialog.
     */
    public void showCommentDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(30976);
        commentDialog = CommentDialogFragment.newInstanceForFun(commentViewModel.funId);
        commentDialog.setDimBackground(false);
        commentDialog.showDialog(getChildFragmentManager());
        AppMethodBeat.o(30976);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1706, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(30977);
        // Any slide animation still attached to either view is cleared before super.onDestroyView().
        if (contentView != null) {
            contentView.clearAnimation();
        }
        if (rootConstraintLayout != null) {
            rootConstraintLayout.clearAnimation();
        }
        super.onDestroyView();
        AppMethodBeat.o(30977);
    }

    /**
     * Optional; updateCommentCount checks it for null before notifying it.
     */
    private OnCommentCountListener commentCountListener;

    public void setOnCommentCountListener(OnCommentCountListener onCommentCountListener) {
        commentCountListener = onCommentCountListener;
    }

}
