package com.bx.im.model;

import java.util.HashMap;

/**
 * A monitor log the server pushes to be written to the local log, kept with the fields it came
 * with.
 */
public class MonitorModel extends HashMap<String, Object> {
}
