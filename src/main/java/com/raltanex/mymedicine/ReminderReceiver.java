/*
 * Handles the app's reminder broadcasts, choosing a branch by the action string. One branch
 * silences a playing dose sound. Another posts an appointment alert once the appointment is
 * confirmed still upcoming with its alarm on. The rest cover a medication dose: they check the
 * schedule, record a Taken tap, reschedule a snooze, or post the dose notification with Taken,
 * Snooze and Silence actions. Alarms with no action are the plain scheduled ones, and they re-arm
 * the next occurrence through UiSounds.scheduleOne. UiSounds.requestCode(id,hour,minute) is the
 * notification id of a dose and the base of every PendingIntent request code built for it.
 */
package com.raltanex.mymedicine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReminderReceiver extends BroadcastReceiver {
    @Override public final void onReceive(Context ctx, Intent intent) {
        String intentAction=intent.getAction();
        if("com.raltanex.mymedicine.SILENCE_DOSE_SOUND".equals(intentAction)){
            // Missing extras give 0 and -1, which the next check rejects, so an incomplete silence
            // request does nothing.
            long medId=intent.getLongExtra("id",0);int hour=intent.getIntExtra("hour",-1),minute=intent.getIntExtra("minute",-1);
            if(medId>0&&hour>=0&&minute>=0){
                // The dose notification is posted under this same code, so it identifies the
                // playback started for that dose.
                int doseRequestCode=UiSounds.requestCode(medId,hour,minute);
                // Stop the currently playing reminder sound only if it belongs to this dose.
                synchronized(DiaryRules.class){
                    ReminderAlertAudio.Playback active=DiaryRules.active;
                    if(active!=null&&active.notificationId==doseRequestCode)active.finish();
                }
            }
            return;
        }
        if("com.raltanex.mymedicine.APPOINTMENT_ALARM".equals(intentAction)){
            // Both the id and the title must be present, because the title is shown as-is in the
            // body.
            long aid=intent.getLongExtra("appointment_id",-1);String atitle=intent.getStringExtra("appointment_title");
            if(aid<=0||atitle==null)return;
            android.database.sqlite.SQLiteDatabase db=new Store(ctx).getReadableDatabase();
            try(Cursor appointmentCursor=db.rawQuery("SELECT id,title,doctor,location,scheduled_at,reminder_minutes,alarm_enabled,status,instructions,followup FROM appointments WHERE id=?",new String[]{String.valueOf(aid)})){
                // Columns 6 and 7 are alarm_enabled and status, so the alert is dropped when the
                // row is gone, is no longer "upcoming", or has its alarm switched off.
                if(!appointmentCursor.moveToFirst()||!"upcoming".equals(appointmentCursor.getString(7))||appointmentCursor.getInt(6)!=1)return;
            }
            NotificationManager nm=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);boolean en=UiSounds.isEnglish(ctx);
            // Creating a channel that already exists does not reset the user's importance or sound
            // choices, so calling this on each alarm keeps them.
            String ch="appointments_alarm_v1";
            NotificationChannel channel=new NotificationChannel(ch,en?"Medical appointment alerts":"تنبيهات المواعيد الطبية",NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            nm.createNotificationChannel(channel);
            Notification.Builder b=new Notification.Builder(ctx,ch);
            GentleReminderCopy.Message gentle=UiSounds.nextReminder(ctx,en,"موعد");
            java.text.DateFormat df=new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault());
            // appointment_time falls back to the current time when the extra is missing.
            String body=atitle+" — "+df.format(new java.util.Date(intent.getLongExtra("appointment_time",System.currentTimeMillis())));
            b.setSmallIcon(android.R.drawable.ic_menu_today).setCategory(Notification.CATEGORY_REMINDER).setContentTitle(gentle.title).setContentText(body).setStyle(new Notification.BigTextStyle().bigText(body+" • "+gentle.detail)).setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
            // The appointment id is folded into 100,000,000–199,999,999, and that value serves as
            // both request code and notification id. For example, aid 123 gives 100000123.
            Intent open=new Intent(ctx,MainActivity.class);b.setContentIntent(PendingIntent.getActivity(ctx,100_000_000+(int)(aid%100_000_000),open,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
            DiaryRules.protect(ctx,b,ch,android.R.drawable.ic_menu_today,en,null,null);
            // A SecurityException from notify is swallowed and the alert is skipped.
            try{nm.notify(100_000_000+(int)(aid%100_000_000),b.build());}catch(SecurityException ignored){}return;
        }
        // Every remaining action is a dose broadcast, and it is ignored when it has no name extra.
        long id=intent.getLongExtra("id",0);String name=intent.getStringExtra("name");if(name==null)return;
        int hour=intent.getIntExtra("hour",8),minute=intent.getIntExtra("minute",0);
        boolean test="com.raltanex.mymedicine.TEST_ALARM".equals(intent.getAction());
        Store store=new Store(ctx);
        // Test alarms skip the database checks. A real dose stops unless
        // store.activeMedicationTime confirms this id and time.
        if(!test&&(id<=0||!store.activeMedicationTime(id,hour,minute)))return;
        String scheduledDay=intent.getStringExtra("scheduled_day");
        // Without a scheduled_day extra, the day is taken as that of the most recent hour:minute
        // at or before now.
        if(scheduledDay==null||scheduledDay.isEmpty()){
            long nowMillis=System.currentTimeMillis();
            Calendar boundary=Calendar.getInstance();boundary.setTimeInMillis(nowMillis);
            boundary.set(Calendar.HOUR_OF_DAY,hour);boundary.set(Calendar.MINUTE,minute);boundary.set(Calendar.SECOND,0);boundary.set(Calendar.MILLISECOND,0);
            // At 07:30, an 08:00 dose gives 08:00 today, which is still ahead, so the day becomes
            // yesterday. At 08:05 it stays today.
            if(boundary.getTimeInMillis()>nowMillis)boundary.add(Calendar.DAY_OF_YEAR,-1);
            scheduledDay=DiaryRules.day(boundary.getTimeInMillis());
        }
        String slot=DiaryRules.slot(hour,minute);
        // If the medication's day pattern excludes this day, nothing is shown, but a plain
        // scheduled alarm still re-arms so the next matching day fires.
        if(!test&&!UiSounds.isScheduled(store.medicationTimeDays(id,hour,minute),scheduledDay)){
            if(intent.getAction()==null)UiSounds.scheduleOne(ctx,id,name,hour,minute);
            return;
        }
        if("com.raltanex.mymedicine.MARK_TAKEN".equals(intent.getAction())){
            // Taken is accepted only for today's or yesterday's dose and only once. Any existing
            // status leaves the record untouched.
            try{Calendar yesterday=Calendar.getInstance();yesterday.add(Calendar.DAY_OF_YEAR,-1);if(!scheduledDay.equals(DiaryRules.day(System.currentTimeMillis()))&&!scheduledDay.equals(DiaryRules.day(yesterday.getTimeInMillis())))return;if(store.slotStatus(id,scheduledDay,slot)!=null)return;
            // Only a dose for today, compared as yyyy-MM-dd, cancels its notification and plays
            // the confirmation. goAsync keeps the receiver alive while UiSounds.start plays, and
            // the result is finished directly when no sound is due.
            store.setSlotStatusForDay(id,scheduledDay,slot,"taken");UiSounds.doseStatusChanged(ctx,id,name,hour,minute,scheduledDay);DiaryRules.onDoseStatusChanged(ctx,id,scheduledDay,slot,true);if(scheduledDay.equals(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date()))){NotificationManager nm=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);if(nm!=null)nm.cancel(UiSounds.requestCode(id,hour,minute));UiSounds.saved(ctx,"دواء");}if(scheduledDay.equals(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date()))){BroadcastReceiver.PendingResult result=goAsync();
            if(UiSounds.enabled(ctx,2)&&UiSounds.audible(ctx))UiSounds.start(ctx,R.raw.dose_taken,result);else result.finish();}
            }catch(Exception ignored){}
            return;
        }
        // Re-arming happens before the status check, so a dose already recorded still keeps its
        // next alarm.
        if(intent.getAction()==null)UiSounds.scheduleOne(ctx,id,name,hour,minute);
        // An already recorded slot raises no alert. A snooze firing for it also removes the
        // leftover notification.
        if(!test&&store.slotStatus(id,scheduledDay,slot)!=null){
            if("com.raltanex.mymedicine.SNOOZED_DELIVERY".equals(intent.getAction())||"com.raltanex.mymedicine.SNOOZE".equals(intent.getAction())){
                NotificationManager nnm=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if(nnm!=null)nnm.cancel(UiSounds.requestCode(id,hour,minute));
            }
            return;
        }
        if("com.raltanex.mymedicine.SNOOZE".equals(intent.getAction())){
            int delayMinutes=intent.getIntExtra("delay",10);
            // The delayed broadcast keeps scheduled_day, so a snooze that passes midnight still
            // counts for the original day. It uses the dose's own request code, so a later snooze
            // replaces the pending one.
            Intent ri=new Intent(ctx,ReminderReceiver.class).putExtra("id",id).putExtra("name",name).putExtra("hour",hour).putExtra("minute",minute).putExtra("scheduled_day",scheduledDay);ri.setAction("com.raltanex.mymedicine.SNOOZED_DELIVERY");
            PendingIntent pi=PendingIntent.getBroadcast(ctx,UiSounds.requestCode(id,hour,minute),ri,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            // On Android 12 and later without exact-alarm permission, or if the exact call throws,
            // an inexact idle-allowed alarm is used instead. The delay is computed in long: 10
            // minutes adds 600000 ms.
            AlarmManager am=(AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);long snoozeAt=System.currentTimeMillis()+delayMinutes*60_000L;try{if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S&&!am.canScheduleExactAlarms())am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,snoozeAt,pi);else am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,snoozeAt,pi);}catch(SecurityException ignored){am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,snoozeAt,pi);}
            ((NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(UiSounds.requestCode(id,hour,minute));return;
        }
        boolean en=UiSounds.isEnglish(ctx);SharedPreferences cfg=ctx.getSharedPreferences("med_alarm_settings",0),overrides=ctx.getSharedPreferences("med_alarm_overrides",0);
        // -1 inherits the global vibration setting, which defaults to on. 1 forces vibration on
        // and any other stored value turns it off.
        int vibrationOverride=overrides.getInt("vibrate_"+id,-1);boolean vibr=vibrationOverride==-1?cfg.getBoolean("vibration",true):vibrationOverride==1;
        // "inherit" falls back to the global sound. An empty value picks the bundled tone,
        // "silent" gives no sound, and anything else is parsed as a URI.
        String soundValue=overrides.getString("sound_"+id,"inherit");if("inherit".equals(soundValue))soundValue=cfg.getString("sound","");Uri sound=soundValue.isEmpty()?Uri.parse("android.resource://"+ctx.getPackageName()+"/raw/medicine_reminder_plus"):"silent".equals(soundValue)?null:Uri.parse(soundValue);
        NotificationManager nm=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The signature is derived from the sound and vibration choice, so each combination maps
        // to its own pair of channel ids checked below.
        String channelSig=Integer.toHexString((soundValue+"/"+vibr).hashCode());
        String localToneCh="meds_alarm_tone_v2_"+channelSig,localSilentCh="meds_alarm_cfg_"+channelSig,ach="meds_brief_reminder_v3_"+(vibr?"vibrate":"quiet");
        // Sound counts as disabled when either of those channels exists and the user set it to no
        // importance, or when the tone channel has no sound although one is wanted.
        NotificationChannel tone=nm.getNotificationChannel(localToneCh),silent=nm.getNotificationChannel(localSilentCh);boolean soundDisabled=(tone!=null&&(tone.getImportance()==NotificationManager.IMPORTANCE_NONE||(tone.getSound()==null&&sound!=null)))||(silent!=null&&silent.getImportance()==NotificationManager.IMPORTANCE_NONE);
        // This channel id depends only on vibration and is created once, so the importance and
        // vibration chosen then stay fixed afterwards. Its own sound is null because the tone is
        // played by DiaryRules.play.
        if(nm.getNotificationChannel(ach)==null){NotificationChannel channel=new NotificationChannel(ach,en?"Medication dose alerts":"تنبيهات جرعات الدواء",soundDisabled?NotificationManager.IMPORTANCE_NONE:NotificationManager.IMPORTANCE_HIGH);channel.enableVibration(vibr&&!soundDisabled);if(vibr&&!soundDisabled)channel.setVibrationPattern(new long[]{0,250,140,250});channel.setSound(null,null);nm.createNotificationChannel(channel);}
        // setOnlyAlertOnce stops a repost under the same id from alerting again.
        Notification.Builder b=new Notification.Builder(ctx,ach);GentleReminderCopy.Message gentle=UiSounds.nextReminder(ctx,en,"دواء");b.setCategory(Notification.CATEGORY_REMINDER).setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setContentTitle(gentle.title).setContentText(name+" • "+gentle.detail).setStyle(new Notification.BigTextStyle().bigText(name+" • "+gentle.detail)).setAutoCancel(true).setOnlyAlertOnce(true).setPriority(Notification.PRIORITY_HIGH);
        // The data URI carries id, day and slot, because extras do not count when PendingIntents
        // are matched, so each dose gets its own intent.
        Intent open=test?new Intent(ctx,MainActivity.class).setAction("com.raltanex.mymedicine.OPEN_MED_SCHEDULE").putExtra("open_med_schedule",true):new Intent(ctx,MainActivity.class).setAction("com.raltanex.mymedicine.OPEN_DOSE").setData(Uri.parse("mymedicine://quick-dose/"+id+"/"+scheduledDay+"/"+slot)).putExtra("quick_dose_id",id).putExtra("quick_dose_day",scheduledDay).putExtra("quick_dose_hour",hour).putExtra("quick_dose_minute",minute);open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);PendingIntent contentPending=PendingIntent.getActivity(ctx,UiSounds.requestCode(id,hour,minute),open,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);b.setContentIntent(contentPending);if(!"com.raltanex.mymedicine.TEST_ALARM".equals(intent.getAction())){
            // Test alarms get no Taken or Snooze action. The XOR bits keep each action's request
            // code apart from the content intent's. Snooze length takes the per-medication value,
            // then the global one, then 10, and anything outside 5–60 becomes 10: 3 turns into 10,
            // while 45 stays 45.
            Intent markIntent=new Intent(ctx,ReminderReceiver.class).setAction("com.raltanex.mymedicine.MARK_TAKEN").setData(Uri.parse("mymedicine://dose-taken/"+id+"/"+scheduledDay+"/"+slot)).putExtra("id",id).putExtra("name",name).putExtra("hour",hour).putExtra("minute",minute).putExtra("scheduled_day",scheduledDay);PendingIntent markPending=PendingIntent.getBroadcast(ctx,UiSounds.requestCode(id,hour,minute)^0x20000000,markIntent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);b.addAction(DiaryRules.dataChangingAction(en?"Taken":"تم التناول",markPending));int snoozeMinutes=overrides.getInt("snooze_"+id,0);if(snoozeMinutes==0)snoozeMinutes=cfg.getInt("snooze_minutes",10);if(snoozeMinutes<5||snoozeMinutes>60)snoozeMinutes=10;Intent ri=new Intent(ctx,ReminderReceiver.class).setAction("com.raltanex.mymedicine.SNOOZE").setData(Uri.parse("mymedicine://dose-snooze/"+id+"/"+scheduledDay+"/"+slot)).putExtra("id",id).putExtra("name",name).putExtra("hour",hour).putExtra("minute",minute).putExtra("delay",snoozeMinutes).putExtra("scheduled_day",scheduledDay);PendingIntent pi=PendingIntent.getBroadcast(ctx,UiSounds.requestCode(id,hour,minute)^0x40000000,ri,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);b.addAction(new Notification.Action.Builder(android.R.drawable.ic_lock_idle_alarm,en?"Snooze "+snoozeMinutes+" min":"تأجيل "+snoozeMinutes+" د",pi).build());}
        // Silence is offered for test alarms too, and it carries only the id, hour and minute that
        // the silence branch reads.
        Intent silenceDoseSoundIntent=new Intent(ctx,ReminderReceiver.class).setAction("com.raltanex.mymedicine.SILENCE_DOSE_SOUND").setData(Uri.parse("mymedicine://dose-silence/"+id+"/"+scheduledDay+"/"+slot)).putExtra("id",id).putExtra("hour",hour).putExtra("minute",minute);PendingIntent silencePending=PendingIntent.getBroadcast(ctx,UiSounds.requestCode(id,hour,minute)^0x10000000,silenceDoseSoundIntent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);b.addAction(new Notification.Action.Builder(android.R.drawable.ic_lock_silent_mode,en?"Silence sound":"إسكات الصوت",silencePending).build());
        DiaryRules.protect(ctx,b,ach,android.R.drawable.ic_lock_idle_alarm,en,contentPending,silencePending);
        // play receives the same request code that the silence branch compares with the active
        // playback's notificationId, and it takes over the goAsync result.
        try{nm.notify(UiSounds.requestCode(id,hour,minute),b.build());DiaryRules.play(ctx,UiSounds.requestCode(id,hour,minute),sound,ach,goAsync());}catch(SecurityException ignored){}
    }
}
