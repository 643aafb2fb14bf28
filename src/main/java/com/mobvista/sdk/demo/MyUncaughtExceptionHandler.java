package com.mobvista.sdk.demo;

import android.content.Context;

import com.mobvista.sdk.demo.agent.Agent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stores the stack trace of an uncaught exception as a crash log, then passes the exception on to
 * the handler that was the default before the first one was installed, never to another of these.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public MyUncaughtExceptionHandler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        mDefaultHandler = current instanceof MyUncaughtExceptionHandler
                ? ((MyUncaughtExceptionHandler) current).mDefaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        Agent.onCrash(sw.toString());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
