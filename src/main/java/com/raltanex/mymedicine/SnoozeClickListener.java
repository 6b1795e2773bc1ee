/*
 * Asks ReminderReceiver to snooze a dose alarm by sending it a broadcast. The broadcast carries
 * the SNOOZE action plus the id, name, scheduled hour and minute, delay and scheduled day fixed at
 * construction. The tapped index is ignored.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.content.Intent;

// Asks the reminder receiver to snooze this dose alarm by 'delay'.
public final class SnoozeClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final long id;
    private final String name;
    private final int hour;
    private final int minute;
    private final int delay;
    private final String scheduledDay;

    SnoozeClickListener(MainActivity activity, long id, String name, int hour, int minute,
                        int delay, String scheduledDay) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.hour = hour;
        this.minute = minute;
        this.delay = delay;
        this.scheduledDay = scheduledDay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity a = activity;
        // The intent names the receiver class explicitly, so only that component gets it. The
        // extra keys are what the receiver must read back.
        Intent i = new Intent(a, ReminderReceiver.class)
                .setAction("com.raltanex.mymedicine.SNOOZE")
                .putExtra("id", id)
                .putExtra("name", name)
                .putExtra("hour", hour)
                .putExtra("minute", minute)
                .putExtra("delay", delay)
                .putExtra("scheduled_day", scheduledDay);
        a.sendBroadcast(i);
    }
}
