/*
 * Serializable entry for one share target: an icon resource, a display name and a channel key,
 * plus optional badge fields and a tag. Each is* check compares the channel key with one fixed
 * name.
 */
package com.velvatra.share.share.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ShareItemBean implements Serializable {
  public int resId;
  public String name;
  public String channel;
  public String badgeId;
  public String bubbleBadgeTitle;
  @Nullable
  public String tag;

  public ShareItemBean(int resId, String name, String channel) {
    this.resId = resId;
    this.name = name;
    this.channel = channel;
  }

  public boolean isBxTimeline() {
    AppMethodBeat.i(4657);
    // TextUtils.equals accepts null, so a null channel simply yields false.
    boolean equals = TextUtils.equals(channel, "timeline");
    AppMethodBeat.o(4657);
    return equals;
  }

  public boolean isWechatMoments() {
    AppMethodBeat.i(4659);
    boolean equals = TextUtils.equals(channel, "wechatMoment");
    AppMethodBeat.o(4659);
    return equals;
  }

  public boolean isYppFriends() {
    AppMethodBeat.i(4655);
    boolean equals = TextUtils.equals(channel, "yppFriends");
    AppMethodBeat.o(4655);
    return equals;
  }

}
