package com.bx.basetimeline.publish;

/**
 * The kind of a publish the progress panel shows. Nothing in the program names one yet.
 */
public enum PublishType {
}
