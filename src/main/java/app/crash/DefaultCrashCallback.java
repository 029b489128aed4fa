/*
 * Accepts every throwable and turns it into a JAVA crash report. It builds the report from the
 * crash data, logs the crash type with the current thread's name, runs the report through
 * ReportProcessor and uploads the processed data.
 */
package app.crash;

import android.content.Context;

import report.CrashReport;

import processing.ReportProcessor;

import logging.CrashLogger;

import upload.CrashUploader;

import config.CrashType;

public class DefaultCrashCallback implements CrashCallback {
    private Context context;

    public DefaultCrashCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldHandle(Throwable ex) {
        return true;
    }

    @Override
    public void onCrash(long timestamp, Thread crashThread, Throwable ex) {
        CrashReport report = CrashReport.create(timestamp, context, crashThread, ex);
        CrashLogger.log(context, CrashType.JAVA.getName(), Thread.currentThread().getName());
        CrashReport processedReport = ReportProcessor.getInstance().process(CrashType.JAVA, report);
        CrashUploader.getInstance().upload(processedReport.getData());
    }
}
