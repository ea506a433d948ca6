package com.velvatra.avenger.loader.report;

/**
 * One sink of the loader's reports: it takes the entities whose type bits it accepts.
 */
public interface IReport {

    void doAction(LoaderReportEntity entity);

    boolean filter(int reportType);
}
