package com.elralix.model.utils;

/**
 * No members.
 */
public class JsonUtil {
}
