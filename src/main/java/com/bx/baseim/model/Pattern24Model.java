package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 24 message (no field of it is read in the build).
 */
public class Pattern24Model implements Serializable {
}
