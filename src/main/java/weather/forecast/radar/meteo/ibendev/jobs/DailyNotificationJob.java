/*
 * Schedules daily jobs that run in a short window at a given hour while a network is connected.
 * Each run starts DailyNotificationService with the hour that job stands for, taken from its tag.
 */
package weather.forecast.radar.meteo.ibendev.jobs;

import android.content.Intent;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.services.DailyNotificationService;

public class DailyNotificationJob extends DailyJob {
    public static void schedule(String jobName, int hourOfDay) {
        JobRequest.Builder builder = new JobRequest.Builder(jobName)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true);
        // Window from hourOfDay to five minutes after it
        DailyJob.schedule(
                builder,
                TimeUnit.HOURS.toMillis(hourOfDay),
                TimeUnit.HOURS.toMillis(hourOfDay) + TimeUnit.MINUTES.toMillis(5));
    }

    @Override
    protected DailyJobResult onRunDailyJob(Params params) {
        Intent serviceIntent = new Intent(getContext(), DailyNotificationService.class);
        // This default covers any tag outside the three cases, so the intent always carries an
        // hour.
        int hourOfDay = 6;
        // The job tag decides which hour the notification is for
        switch (params.getTag()) {
            case "DailyNotificationJob_1":
                hourOfDay = 6;
                break;
            case "DailyNotificationJob_2":
                hourOfDay = 12;
                break;
            case "DailyNotificationJob_3":
                hourOfDay = 18;
                break;
        }
        serviceIntent.putExtra("HOUR_OF_DAY", hourOfDay);
        getContext().startService(serviceIntent);
        // SUCCESS is returned once the service start is requested, and nothing the service does
        // later changes it.
        return DailyJobResult.SUCCESS;
    }
}
