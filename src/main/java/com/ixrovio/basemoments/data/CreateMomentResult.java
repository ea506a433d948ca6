/*
 * Holds the outcome of creating a moment: a boxed success flag that may be null, the new moment id
 * and an error message.
 */
package com.ixrovio.basemoments.data;

/**
 * 创建瞬间的结果
 */
public class CreateMomentResult {

    private Boolean success;

    /**
     * 瞬间ID
     */
    private String momentId;

    /**
     * 错误提示信息
     */
    private String message;

    public CreateMomentResult(Boolean success, String momentId, String message) {
        this.success = success;
        this.momentId = momentId;
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

}
