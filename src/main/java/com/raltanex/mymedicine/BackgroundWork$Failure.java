package com.raltanex.mymedicine;

/**
 * Called on the UI thread with the task's exception, or with a wrapped Throwable.
 */
public
interface BackgroundWork$Failure
{
    void failed(Exception error);
}
