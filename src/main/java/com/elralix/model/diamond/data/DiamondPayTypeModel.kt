package com.elralix.model.diamond.data

/**
 *
 * 钻石充值支付类型
 */

class DiamondPayTypeModel (
    diamondPayTypeElement: DiamondPayTypeElement,
    isSelect: Boolean,

    // 联合支付额外添加一个剩余额度余额
    remainingBalance: String? = "",
    isUnion: Boolean? = false,
    payChannel: String?  = ""
)
