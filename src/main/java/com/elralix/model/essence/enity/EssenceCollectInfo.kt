package com.elralix.model.essence.enity

/**
 * 精选收藏的数据结构
 */
class EssenceCollectInfo {

}
