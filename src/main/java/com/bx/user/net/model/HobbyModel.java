package com.bx.user.net.model;

import java.io.Serializable;

/** One of a user's hobbies. */
public class HobbyModel implements Serializable {
}
