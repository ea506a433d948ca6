package com.elralix.tongdun;

/**
 * Declares no fields or methods.
 */
public class PlaceholderClass {
}
