/*
 * Groups int constants with source-retained IntDef annotations. Android lint can then flag a value
 * outside the set when it goes to an int parameter or field marked Identity, Scene, Relation,
 * Notice, SwitchType or ChildSwitchType. The annotations are dropped at compile time, so nothing
 * is checked at run time.
 */
package com.bx.repository.model.setting;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantType {

    /**
     * USER and IMAGE both equal 1, and GOD and VIDEO both equal 2, so the compiler alone cannot
     * tell these groups apart; only the annotations keep them separate.
     */
    public static final int USER = 1;
    public static final int GOD = 2;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    public static final int RELATION_SHIP_REMOVE = 0;
    public static final int RELATION_SHIP_ADD = 1;

    @IntDef(value = {USER, GOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Identity{
    }

    @IntDef(value = {IMAGE, VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene{
    }

    @IntDef(value = {RELATION_SHIP_REMOVE, RELATION_SHIP_ADD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Relation{
    }

    /**
     * 修改用户设置
     */
    public static final int NOTICE_GRAB = 1;
    public static final int NOTICE_DISPATCH = 2;

    @IntDef(value = {NOTICE_GRAB, NOTICE_DISPATCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Notice {
    }

    /**
     * grabOrderSwitch 0-关闭 1-打开;
     */
    public static final int GRAB_ORDER_SWITCH = 0;
    /**
     * grabOrderSilence 0-关闭 1-打开;
     */
    public static final int GRAB_ORDER_SILENCE = 1;
    public static final int CHAT_SWITCH = 2;
    public static final int BLOCK_UN_AUTH_SWITCH = 3; // 屏蔽未认证的用户
    public static final int DISPATCH_ORDER_SWITCH = 4; // 派单通知
    public static final int DISPATCH_ORDER_SILENCE = 5; // 派单提醒
    public static final int DISPATCH_DAILY_SWITCH = 6;  // 每日派单提醒

    /**
     * Lint accepts only these named constants for a SwitchType parameter. The values run 0
     * through 6.
     */
    @IntDef(value = {GRAB_ORDER_SWITCH, GRAB_ORDER_SILENCE, CHAT_SWITCH,
            BLOCK_UN_AUTH_SWITCH, DISPATCH_ORDER_SWITCH, DISPATCH_ORDER_SILENCE,
            DISPATCH_DAILY_SWITCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchType {
    }

    /**
     * These child values reuse 0 and 1, the same values as GRAB_ORDER_SWITCH and
     * GRAB_ORDER_SILENCE. Only the ChildSwitchType and SwitchType annotations keep the two sets
     * apart.
     */
    public static final int CHILD_DISPATCH_ORDER_SWITCH = 0;
    public static final int CHILD_GRAB_ORDER_SWITCH = 1;

    @IntDef(value = {CHILD_DISPATCH_ORDER_SWITCH, CHILD_GRAB_ORDER_SWITCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildSwitchType {
    }
}
