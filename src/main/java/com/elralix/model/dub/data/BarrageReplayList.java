/*
 * Holds one page of barrage entries: a list of BarrageInfo items, an end flag, a first-page anchor
 * and an empty-state message. Each BarrageInfo carries audio, text, timing, slot, like and user
 * data. Entries count as equal only when both have the same non-empty replyId. The numeric
 * creation time is parsed from the string createTime on first request and cached.
 */
package com.elralix.model.dub.data;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class BarrageReplayList implements Serializable {
    public ArrayList<BarrageInfo> list;
    public boolean end;
    public String anchor;//提供给刚开始评论数据分页时使用的锚定点，第二次请求后不再有这点
    public String emptyMsg;

    public static class DubbingUserBaseInfoV0 implements Serializable {
        public String uid;
        public String avatar;
        public String nickname;
        public String scheme;
        public String showNo;
        public int gender;
        public int age;
    }

    public static class BarrageInfo implements Serializable {
        public String replyId;// 弹幕id
        public String demoId;
        public String demoUId;
        public String audioUrl;// 音频连接
        public String skinUrl;// 换肤音频连接
        public String content;// 弹幕文本
        public String createTime;// 创建时间
        public String startTime;
        public String endTime;
        public int topWall = 1;//标记弹幕所在的槽位(1-3)
        public long duration;// 音频时长
        public long currentPlayTime;// 音频实际播放时长
        public String localPath;//本地音频路径
        public DubbingUserBaseInfoV0 userInfo;
        public int followUser;//0:不可关注；1:可关注；2:已关注
        public int type;//0:发布中（待审核） 1:待播放 2:播放中(已抢读) 0: 下墙  3:上墙
        public boolean uploadNow; //是否是自己刚发送的，采用本地音频播放
        /**
         * -1 marks the value as not parsed yet; getNumCreateTime replaces it on its first call.
         */
        public long numCreateTime = -1;
        public int likeComment; //是否点赞(0:未点赞 1:已点赞  2:点赞(消失动画))

        @Override
        public boolean equals(@Nullable Object obj) {
            AppMethodBeat.i(36439);
            if (obj instanceof BarrageInfo) {
                BarrageInfo other = (BarrageInfo) obj;
                // Two entries whose replyId is null or empty are never equal, so such entries
                // cannot be matched or deduplicated by equals.
                if (!TextUtils.isEmpty(other.replyId) && !TextUtils.isEmpty(replyId) && other.replyId.equals(replyId)) {
                    AppMethodBeat.o(36439);
                    return true;
                }
            }
            AppMethodBeat.o(36439);
            return false;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: a null or empty id hashes to 0, otherwise the id's own hash, so
            // equal entries share a hash.
            return TextUtils.isEmpty(replyId) ? 0 : replyId.hashCode();
        }

        public long getNumCreateTime() {
            AppMethodBeat.i(36442);
            // Parses only while the cache is negative; a null or non-numeric createTime stores 0,
            // so later calls return 0 without retrying. For example, "12345" is cached as 12345.
            if (numCreateTime < 0) {
                try {
                    numCreateTime = Long.parseLong(createTime);
                } catch (Exception e) {
                    numCreateTime = 0L;
                }
            }
            AppMethodBeat.o(36442);
            return numCreateTime;
        }
    }

}
