package com.elralix.model.home.api;

/**
 * 对话
 */
public class DialogApi {
}
