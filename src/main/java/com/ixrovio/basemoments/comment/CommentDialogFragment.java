/*
 * Shows a bottom-anchored dialog where the user types a comment on a fun item, or a reply to
 * another user's comment, and hands the text to FunDetailViewModel. The factories pack the fun id
 * and an optional reply target into the arguments. initViews binds the views, then initData reads
 * those arguments and sets the hint, observeInputText toggles the send button, and the ViewModel
 * is looked up from the parent fragment or the activity. onSendClick chooses sendComment or
 * replyComment by whether replyUid is empty, hides the keyboard and dismisses. Each method first
 * offers its call to PatchDispatcher.dispatch and returns that result instead when it reports
 * isSupported.
 */
package com.ixrovio.basemoments.comment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.fun.FunDetailViewModel;
import com.mivomex.common.util.NameLengthFilter;
import com.mivomex.common.util.SimpleObserver;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.android.keyboard.util.KeyboardUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 评论弹层
 */
public class CommentDialogFragment extends BaseDialogFragment {

    private TextView shadowView;
    private AppCompatEditText contentEdit;
    private TextView sendView;

    private String funId;
    private String replyUid;
    private String replyUsername;
    private String commentId;
    private FunDetailViewModel viewModel;

    private boolean dimBackground = true;

    /**
     * Opens the dialog as a plain comment; the three empty strings make initData see no reply
     * target, so a send goes to sendComment.
     */
    public static CommentDialogFragment newInstanceForFun(String funId) {
        // The dispatch gets the arguments, a null target because the method is static, and an id
        // pair; a supported result replaces the whole body, as in every method here.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId}, null, true, 1711, 0);
        if (result.isSupported) {
            return (CommentDialogFragment) result.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket each body with the same number; each early
        // return below calls o first so the pairs stay matched.
        AppMethodBeat.i(31005);
        CommentDialogFragment dialogFragment = newInstance(funId, "", "", "");
        AppMethodBeat.o(31005);
        return dialogFragment;
    }

    public static CommentDialogFragment newInstance(String funId, String replyUid, String replyUsername, String commentId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId, replyUid, replyUsername, commentId}, null, true, 1711, 1);
        if (result.isSupported) {
            return (CommentDialogFragment) result.result;
        }
        AppMethodBeat.i(31006);
        CommentDialogFragment dialogFragment = new CommentDialogFragment();
        // The keys written here must match the ones initData reads, including the spelling
        // replay_username; arguments set this way are restored with the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("commentfunid", funId);
        bundle.putString("reply_uid", replyUid);
        bundle.putString("replay_username", replyUsername);
        bundle.putString("comment_id", commentId);
        dialogFragment.setArguments(bundle);
        AppMethodBeat.o(31006);
        return dialogFragment;
    }

    /**
     * Only takes effect if called before the view is built, because initViews reads it once to set
     * the shadowView visibility.
     */
    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.basemoments_comment_input_layout_subclass;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1711, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31007);
        shadowView = (TextView) contentView.findViewById(R.id.tvShadow);
        contentEdit = (AppCompatEditText) contentView.findViewById(R.id.etContent);
        sendView = (TextView) contentView.findViewById(R.id.tvSendComment);

        // With dimming on, the window is darkened through getDimAmount and tvShadow is hidden;
        // with dimming off, the dim is 0 and tvShadow is shown instead.
        shadowView.setVisibility(dimBackground ? View.GONE : View.VISIBLE);
        sendView.setOnClickListener(this::onSendClick);

        // Must run before any send is possible, since it fills funId and the reply fields that
        // onSendClick uses.
        initData();

        observeInputText();

        // Caps what can be typed through NameLengthFilter with a limit of 280.
        contentEdit.setFilters(new InputFilter[]{new NameLengthFilter(280)});

        // showKeyboard runs 200 ms later through the edit's message queue, after initViews has
        // returned.
        contentEdit.postDelayed(this::showKeyboard, 200);

        //优先使用父Fragment的ViewModel, 否则使用所在Activity的
        Fragment tmpFragment = getParentFragment();
        // Taking the ViewModel from the parent fragment or the activity, not from this dialog,
        // makes sendComment and replyComment act on the instance the host screen holds; if neither
        // owner is available, viewModel stays null.
        if (tmpFragment != null) {
            viewModel = new ViewModelProvider(tmpFragment).get(FunDetailViewModel.class);
        } else if (getActivity() != null && isAdded()) {
            viewModel = new ViewModelProvider(getActivity()).get(FunDetailViewModel.class);
        }
        AppMethodBeat.o(31007);
    }

    private void onSendClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 1711, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(31011);
        // With no ViewModel the typed text is dropped and the dialog simply closes.
        if (viewModel != null) {
            if (contentEdit.getText() == null) {
                AppMethodBeat.o(31011);
                return;
            }
            // Trimming makes whitespace-only input count as empty: the click then returns without
            // sending or dismissing, so the dialog stays open.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                AppMethodBeat.o(31011);
                return;
            }
            // A null or empty replyUid selects a new top-level comment; otherwise the text is sent
            // as a reply to replyUid under commentId.
            if (TextUtils.isEmpty(replyUid)) {
                viewModel.sendComment(funId, content);
            } else {
                viewModel.replyComment(funId, replyUid, content, commentId);
            }
            KeyboardUtil.hideKeyboard(contentEdit);
        }
        dismiss();
        AppMethodBeat.o(31011);
    }

    private void showKeyboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1711, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(31010);
        KeyboardUtil.showKeyboard(contentEdit);
        AppMethodBeat.o(31010);
    }

    private void observeInputText() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1711, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(31008);
        // textChanges emits the current text as soon as it is subscribed and then after every
        // edit, so the send button starts hidden for an empty field.
        RxTextView.textChanges(contentEdit)
                .subscribe(new SimpleObserver<CharSequence>() {
                    @Override
                    public void onNext(CharSequence charSequence) {
                        if (PatchDispatcher.dispatch(new Object[]{charSequence}, this, false, 1710, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31001);
                        super.onNext(charSequence);
                        // The check uses the untrimmed text, so a single space shows the button
                        // even though onSendClick would ignore it.
                        sendView.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
                        AppMethodBeat.o(31001);
                    }
                });
        AppMethodBeat.o(31008);
    }

    private void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1711, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(31009);
        Bundle bundle = getArguments();
        // Without arguments all four fields stay null; TextUtils.isEmpty treats null as empty, so
        // the generic hint is chosen.
        if (bundle != null) {
            funId = bundle.getString("commentfunid");
            replyUid = bundle.getString("reply_uid");
            replyUsername = bundle.getString("replay_username");
            commentId = bundle.getString("comment_id");
        }

        if (TextUtils.isEmpty(replyUid)) {
            contentEdit.setHint(getString(R.string.basemoments_hurryup_comment));
        } else {
            // The reply hint formats replyUsername into the string resource to name the user being
            // answered.
            contentEdit.setHint(getString(R.string.basemoments_comment_reply_text, replyUsername));
        }
        AppMethodBeat.o(31009);
    }

    @Override
    public float getDimAmount() {
        // 0.5 when dimming, 0 otherwise, the counterpart of the shadowView choice in initViews.
        return dimBackground ? 0.5f : 0f;
    }

    public int getDialogStyle() {
        return 2;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

}
