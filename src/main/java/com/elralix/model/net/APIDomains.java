package com.elralix.model.net;

/**
 * API 域名
 */
public interface APIDomains {
}
