package com.elralix.model.essence;

/**
 * 精华
 */
public class EssenceApi {
}
