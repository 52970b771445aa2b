/*
 * Starts and stops the ongoing weather notification and schedules the three daily notification
 * jobs. Starting hands an empty intent to the notification service and registers the periodic
 * update job, while cancelling stops the ongoing job and removes the posted notification by its
 * id. Daily jobs are cancelled by tag before being scheduled again, so repeated calls leave one
 * job per tag.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.evernote.android.job.JobManager;

import weather.forecast.radar.meteo.ibendev.jobs.DailyNotificationJob;
import weather.forecast.radar.meteo.ibendev.jobs.FrequencyUpdateJob;
import weather.forecast.radar.meteo.ibendev.jobs.OngoingNotificationJob;
import weather.forecast.radar.meteo.ibendev.services.OnGoingNotificationService;

public class NotificationHelper {
    public static void startOnGoingNotification(Context context) {
        // Returns quietly on a null context, as cancelOnGoingNotification does too.
        if (context == null) return;

        Intent notificationIntent = new Intent();
        OnGoingNotificationService.enqueueWork(context, notificationIntent);
        // Keeps the minute clock that refreshes the notification registered.
        FrequencyUpdateJob.schedule();
    }

    public static void cancelOnGoingNotification(Context context) {
        if (context == null) return;
        OngoingNotificationJob.cancelJob();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // id of the ongoing notification
        notificationManager.cancel(2221);
    }

    public static final String TAG_OF_DAILY_JOB = "DailyNotificationJob";
    public static final String TAG_OF_DAILY_JOB_1 = TAG_OF_DAILY_JOB + "_1";
    public static final String TAG_OF_DAILY_JOB_2 = TAG_OF_DAILY_JOB + "_2";
    public static final String TAG_OF_DAILY_JOB_3 = TAG_OF_DAILY_JOB + "_3";

    public static void scheduleDailyJobs() {
        // Clearing the three tags first keeps a repeat call from stacking duplicate jobs.
        cancelDailyJobs();

        // Each tag is paired with its own value, so cancelDailyJobs can remove the jobs tag by
        // tag.
        DailyNotificationJob.schedule(TAG_OF_DAILY_JOB_1, 6);
        DailyNotificationJob.schedule(TAG_OF_DAILY_JOB_2, 12);
        DailyNotificationJob.schedule(TAG_OF_DAILY_JOB_3, 18);
    }

    public static void cancelDailyJobs() {
        JobManager jobManager = JobManager.instance();
        jobManager.cancelAllForTag(TAG_OF_DAILY_JOB_1);
        jobManager.cancelAllForTag(TAG_OF_DAILY_JOB_2);
        jobManager.cancelAllForTag(TAG_OF_DAILY_JOB_3);
    }
}
