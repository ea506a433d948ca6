package com.elralix.model;

/**
 * 裁剪常量值
 */
public class CropConstant {
}
