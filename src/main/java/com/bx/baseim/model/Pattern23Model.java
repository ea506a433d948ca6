package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 23 message (no field of it is read in the build).
 */
public class Pattern23Model implements Serializable {
}
