package com.bx.basetimeline.draft.publish;

/**
 * Has no members. Saving and loading happen in TimelineWindControlDraftManager$1 and $2.
 */
public class TimelineWindControlDraftManager {
}
