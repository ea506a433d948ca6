/*
 * Serializable holder for a partition's id and name, both nullable.
 */
package com.bx.basetimeline.repository.model.community;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ClassifyVO implements Serializable {

    //分区id
    @Nullable
    public String classifyId;

    //分区名称
    @Nullable
    public String classifyName;
}
