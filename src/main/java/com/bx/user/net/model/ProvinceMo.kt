package com.bx.user.net.model

import java.io.Serializable

/** A province of the edit profile screen's region lists. */
class ProvinceMo : Serializable
