/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.robot.model;

import java.io.Serializable;

public class RobotChangedNotify implements Serializable {
}
