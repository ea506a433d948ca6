package com.elralix.model.home.api;

/**
 * 主要api封装,请根据功能模块分离到外部接口
 */
public class HomeApiManager {
}
