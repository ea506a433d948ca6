package com.bx.user.net.model;

import java.io.Serializable;

/** A user's voice introduction. */
public class VoiceMo implements Serializable {
}
