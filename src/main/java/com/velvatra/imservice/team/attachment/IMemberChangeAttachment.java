/*
 * A notification attachment listing the target ids of a member change, plus an extension map.
 */
package com.velvatra.imservice.team.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

public interface IMemberChangeAttachment extends INotificationAttachment {
    ArrayList<String> getTargets();

    Map<String, Object> getExtension();
}
