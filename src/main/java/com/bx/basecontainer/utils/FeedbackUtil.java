/*
 * Holds a member-less IFeedback annotation with source retention, so the compiler discards it.
 */
package com.bx.basecontainer.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeedbackUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface IFeedback {

    }
}
