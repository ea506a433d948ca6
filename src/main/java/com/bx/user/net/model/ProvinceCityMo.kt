package com.bx.user.net.model

import java.io.Serializable

/** A city of a province in the edit profile screen's region lists. */
class ProvinceCityMo : Serializable
