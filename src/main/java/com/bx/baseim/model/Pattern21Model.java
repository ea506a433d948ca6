package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 21 message (no field of it is read in the build).
 */
public class Pattern21Model implements Serializable {
}
