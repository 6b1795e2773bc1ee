/*
 * Runs one blocking task off the UI thread while a spinner dialog that cannot be dismissed covers
 * the activity, then hands the result or error back on the UI thread. Tasks from all callers share
 * one below-normal-priority thread, so they run one at a time in the order they were submitted.
 * run builds and shows the dialog, so it has to be called on the UI thread. Screen orientation
 * stays locked until the task finishes and is then restored.
 */
package com.raltanex.mymedicine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class BackgroundWork {
    public static final ExecutorService WORKER =
            Executors.newSingleThreadExecutor(
                    task -> {
                        Thread thread = new Thread(task, "checklee-background");
                        thread.setPriority(Thread.NORM_PRIORITY - 1);
                        return thread;
                    });

    public static void run(
            final Activity activity,
            String message,
            BackgroundWork.Task task,
            BackgroundWork.Success success,
            BackgroundWork.Failure failure) {
        // The requested orientation is saved for restoring later; locking it prevents a rotation
        // from recreating the activity while the dialog and callbacks still refer to this
        // instance.
        final int orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // 22dp in pixels; at density 2.0 this is 44px.
        int padding = (int) (22 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);

        content.setPadding(padding, padding, padding, padding);
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        content.addView(spinner);

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextSize(16);
        text.setPadding(padding, 0, padding, 0);

        // A width of 0 with weight 1 gives the text whatever width the spinner leaves, so long
        // messages wrap.
        content.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final AlertDialog dialog =
                new AlertDialog.Builder(activity).setView(content).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        WORKER.execute(
                () -> {
                    Object result = null;
                    Exception failed = null;

                    try {
                        result = task.run();
                    } catch (Exception ex) {
                        failed = ex;
                    } catch (Throwable fatal) {
                        failed =
                                new RuntimeException(fatal.getClass().getSimpleName() + ": " + fatal.getMessage(), fatal);
                    }

                    final Object value = result;
                    final Exception error = failed;
                    activity.runOnUiThread(
                            () -> {
                                try {
                                    // The dismiss is guarded because the dialog's window may
                                    // already be gone if the activity was torn down.
                                    if (dialog.isShowing()) dialog.dismiss();
                                } catch (Exception ignored) {
                                }
                                activity.setRequestedOrientation(orientation);
                                // If the activity is closing, neither callback runs, and an error
                                // is only logged.
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    if (error != null)
                                        Log.e("CheckleeBackground", "Work failed after Activity closed", error);
                                    return;
                                }
                                if (error == null) success.done(value);
                                else failure.failed(error);
                            });
                });
    }

public
interface Task
{
    /**
     * Declares the checked IO and crypto exceptions that tasks may throw; run catches all of them
     * and passes them to Failure.
     */
    Object run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}

public
interface Success
{
    /**
     * Receives whatever Task.run returned, which may be null.
     */
    void done(Object result);
}

public
interface Failure
{
    void failed(Exception error);
}
}
