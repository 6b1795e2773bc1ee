package com.raltanex.mymedicine;

/**
 * Called on the UI thread with the task's result, which may be null.
 */
public
interface BackgroundWork$Success
{
    void done(Object result);
}
