package com.velvatra.bugkit;

/**
 * Declares no members, so instances and subclasses get only Object behaviour.
 */
public class IYppBugKit {
}
