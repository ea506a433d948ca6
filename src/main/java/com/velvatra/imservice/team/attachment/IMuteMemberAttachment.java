/*
 * A member change that also tells whether its targets are muted.
 */
package com.velvatra.imservice.team.attachment;

public interface IMuteMemberAttachment extends IMemberChangeAttachment {
    boolean isMute();
}
