package com.elralix.model.diamond.data

import java.io.Serializable

/** A pay channel the diamond recharge offers. */
class DiamondPayTypeElement : Serializable
