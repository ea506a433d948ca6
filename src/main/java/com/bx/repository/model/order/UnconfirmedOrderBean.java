/*
 * Carries the count of unfinished orders, details of one such order and an optional risk reminder,
 * all as public fields. They are grouped into static nested Serializable types: UnconfirmedOrder
 * holds the order and nests UserModel and BizModel, and RemindRiskText holds the reminder texts.
 */
package com.bx.repository.model.order;

import java.io.Serializable;

/**
 * 未完成订单信息
 */
public class UnconfirmedOrderBean implements Serializable
{
    public int unConfirmedOrderCount;     //未完成订单个数
    public UnconfirmedOrder unConfirmedOrder; //未完成订单详细信息

    /**是否提醒平台风险点*/
    public boolean isRemindRisk;
    /**平台风险点提醒*/
    public RemindRiskText remindRiskText;

    /**
     * Static nested classes have no link to an outer instance, so each can be built and serialized
     * on its own. All of them must stay Serializable, since the outer bean refers to them.
     */
    public static class UnconfirmedOrder implements Serializable
    {
        public String orderId;        //订单ID
        public long remainingTime; //倒计时
        public UserModel userModel;   //用户信息
        public String msg;            //提示
        public int count;             //数量
        public String unit;           //单位
        public String catIcon;        //品类图标
        public String catName;          //品类名称
        public String anticipatedRevenue; //预计收益
        public String incomeUnit;         //预计收益单位
        public String remark;             //备注
        public String content;          //状态描述
        public String showBeginTime;    //展示的开始时间
        public String biggieReduceMoney;
        public BizModel bizTip;
    }

    public static class UserModel implements Serializable
    {
        public String avatar;
        public String token;
        public String uid;
        public String nickname;
    }

    public static class BizModel implements Serializable
    {
        public String content;
        public String icon;
        public String title;
        public int tipType;
        public String scheme;
    }

    public static class RemindRiskText implements Serializable {
        public String title;
        public String content;
        public String continueText;
        public String cancelText;
    }
}
