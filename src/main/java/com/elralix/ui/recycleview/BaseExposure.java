package com.elralix.ui.recycleview;

/**
 * An item of a list whose exposure is reported: it names the id it is reported under.
 */
public abstract class BaseExposure {

    public abstract String getExposureId();
}
