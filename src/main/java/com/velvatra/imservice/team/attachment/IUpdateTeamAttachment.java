/*
 * A notification attachment for a team update: one changed field with its value, plus a map of
 * updated fields to their values.
 */
package com.velvatra.imservice.team.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;
import com.velvatra.imservice.team.constant.TeamFieldEnum;

import java.util.Map;

public interface IUpdateTeamAttachment extends INotificationAttachment {
    Object getValue();

    TeamFieldEnum getField();

    Map<TeamFieldEnum, Object> getUpdatedFields();
}
