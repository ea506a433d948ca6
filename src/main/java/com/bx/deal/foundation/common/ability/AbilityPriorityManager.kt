package com.bx.deal.foundation.common.ability

/**
 * 能力管理者，通过有序优先级列表 [mAbilitySet] 对能力进行排布
 */
class AbilityPriorityManager {

    /**
     * 能力有序优先级列表
     */
    val mAbilitySet by lazy { LinkedHashSet<AbstractAbility>() }

}
