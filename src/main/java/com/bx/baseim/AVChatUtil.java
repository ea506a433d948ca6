/*
 * Gates the start of audio/video chats using the shared AVChatProfile and the running session from
 * AudioSessionManager. checkChatAvailable runs its checks in order, stops at the first failure and
 * shows a short toast for it. canStartCall checks silently, with no toast.
 */
package com.bx.baseim;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.lux.widget.toast.LuxToast;

public class AVChatUtil {


    /**
     * Desc : 音视频聊天可用性检查
     *          a.是否有正在运行的音频会话
     *          b.是否已经打开了之前的对话界面
     *          c.自己是否正在通话中
     * @param chatType 通话类型
     * @param context 上下文
     * @param receiver 接收者
     * @param checkCurrentSession 是否检查正在运行的音频会话
     * @return 是否可用
     */
    public static boolean checkChatAvailable(
            int chatType,
            Context context,
            String receiver,
            boolean checkCurrentSession
    ) {
        AppMethodBeat.i(27199);
        if (checkCurrentSession) {
            IAudioSession runningSession = AudioSessionManager.getInstance().getRunningSession();
            if (runningSession != null && runningSession.isRunning()) {
                LuxToast.showShortWithoutIcon("请先关闭" + runningSession.getSessionId());
                AppMethodBeat.o(27199);
                return false;
            }
        }

        // Runs even when checkCurrentSession is false, and rejects only when a call is on and its
        // recorded session is another account.
        if(!AVChatProfile.getInstance().canChatWith(receiver)){
            LuxToast.showShortWithoutIcon("请先关闭之前的聊天界面");
            AppMethodBeat.o(27199);
            return false;
        }
        //检查通话通道是否可用
        if (chatType != 1
                && AVChatProfile.getInstance() != null
                && AVChatProfile.getInstance().isEnabled()) {
            // Reached for any chatType other than 1 while a call is on, even when the receiver
            // equals the recorded session. For example, chatType 2 with the profile enabled
            // returns false here after the previous check passed.
            LuxToast.showShortWithoutIcon(
                    context.getResources().getString(R.string.avchat_busy)
            );
            AppMethodBeat.o(27199);
            return false;
        }
        AppMethodBeat.o(27199);
        return true;
    }

    public static boolean canStartCall(Context context) {
        AppMethodBeat.i(27203);
        IAudioSession tempSession = AudioSessionManager.getInstance().getRunningSession();
        if (tempSession != null && tempSession.isRunning()) {
            AppMethodBeat.o(27203);
            return false;
        }
        // This also asks AvChatWindowManager whether a call is in progress, and returns false
        // without any message.
        if (AvChatWindowManager.getInstance().isInCall()){
            AppMethodBeat.o(27203);
            return false;
        }
        AppMethodBeat.o(27203);
        return true;
    }

}
