/*
 * Base fragment for chat panels that act on the current single or group chat. On create it reads
 * the session id and type from its arguments and fetches one activity-scoped view model: the group
 * model for Team, the message model otherwise. The getters and sendMessage then branch on which of
 * the two is set. The view is inflated from the subclass's layout id and onViewReady runs once it
 * exists. Subscriptions added through addDisposable are cleared when the view is destroyed, and
 * the lifecycle callbacks also report to the auto tracker.
 */
package com.bx.im.actions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bx.im.group.GroupViewModel;
import com.bx.im.ui.MessageViewModel;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 单聊，群聊 action
 * <p>
 * 一般是面板中显示的的内容，例如添加图片，拍摄照片，红包，表情
 */
public abstract class ActionFragment extends Fragment {

    /**
     * 会话id
     */
    public String sessionId = "";

    /**
     * 会话类型
     */
    public SessionTypeEnum sessionType = SessionTypeEnum.P2P;

    /**
     * After initViewModels only one of these two is set, matching sessionType; the other stays
     * null.
     */
    public MessageViewModel messageViewModel;
    public GroupViewModel groupViewModel;

    /**
     * Cleared in onDestroyView rather than disposed for good, so it can take new subscriptions
     * when the view is recreated.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 初始化，获取viewModel
     */
    public void initViewModels() {
        // Without arguments the defaults remain: an empty id and P2P. With arguments, any int
        // other than the Team value maps to P2P, and a missing sessionType key reads as 0.
        if (getArguments() != null) {
            sessionId = getArguments().getString("sessionId");
            sessionType = getArguments().getInt("sessionType") == SessionTypeEnum.Team.getValue()
                    ? SessionTypeEnum.Team
                    : SessionTypeEnum.P2P;
        }
        // requireActivity throws if the fragment is not attached. Scoping to the activity returns
        // the same model instance that other fragments of that activity receive.
        if (sessionType == SessionTypeEnum.Team) {
            groupViewModel = new ViewModelProvider(requireActivity()).get(GroupViewModel.class);
        } else {
            messageViewModel = new ViewModelProvider(requireActivity()).get(MessageViewModel.class);
        }
    }

    public String getSessionId() {
        // The argument value wins. Otherwise the id comes from the model for the session type, or
        // is "" when that model is missing.
        if (!TextUtils.isEmpty(sessionId)) return sessionId;
        if (sessionType == SessionTypeEnum.Team) {
            return groupViewModel != null ? groupViewModel.getSessionId() : "";
        } else {
            return messageViewModel != null ? messageViewModel.getSessionId2() : "";
        }
    }

    @Nullable
    public ISessionInfo getSessionInfo() {
        if (sessionType == SessionTypeEnum.Team) {
            return (groupViewModel != null ? groupViewModel.getSessionInfo() : null);
        } else {
            return (messageViewModel != null ? messageViewModel.getSessionInfo() : null);
        }
    }

    public String getAccount() {
        // Reads the uid from the single-chat model only, so group sessions get "".
        return messageViewModel == null ? "" : messageViewModel.getUid();
    }

    /**
     * 发送消息
     */
    public void sendMessage(IMessage message) {
        // The group model takes priority. In single chat, audio messages need authority check 2
        // and images need check 3, and a failed check drops the message without sending. Other
        // attachments are sent with no check.
        if (groupViewModel != null) {
            groupViewModel.sendMessage(message);
        } else if (messageViewModel != null) {
            if (message.getAttachment() instanceof IAudioAttachment) {
                if (!messageViewModel.checkAuthority(2, true)) {
                    return;
                }
            } else if (message.getAttachment() instanceof IImageAttachment) {
                if (!messageViewModel.checkAuthority(3, true)) {
                    return;
                }
            }
            messageViewModel.sendMessage(message);
        }
    }

    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the view models are ready before onCreateView and onViewReady.
        initViewModels();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        // Clears subscriptions before the view goes away, so their callbacks cannot touch a
        // destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so subclasses can look up child views here.
        this.onViewReady();
    }

    public abstract int getLayoutId();

    /**
     * onCreateView之后
     */
    public void onViewReady() {
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
