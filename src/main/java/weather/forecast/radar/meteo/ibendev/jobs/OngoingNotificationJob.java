/*
 * Runs a periodic job that refreshes the ongoing notification by enqueueing work for
 * OnGoingNotificationService, but only while the matching preference is on. schedule starts the
 * job and cancelJob stops it, both by its tag.
 */
package weather.forecast.radar.meteo.ibendev.jobs;

import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.services.OnGoingNotificationService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class OngoingNotificationJob extends Job {

    @Override
    protected Result onRunJob(Params params) {
        // The preference is read on every run, so turning it off stops the enqueueing even if the
        // job was not cancelled; such runs report FAILURE.
        if (AppPreferences.getInstance().isOnGoingNotification()) {
            OnGoingNotificationService.enqueueWork(getContext(), new Intent());
            return Result.SUCCESS;
        } else {
            return Result.FAILURE;
        }
    }

    public static void schedule() {
        // cancelJob and AppJobCreator use this same tag, so all three must change together.
        new JobRequest.Builder("job_ongoing_notification_tag")
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }

    public static void cancelJob() {
        JobManager.instance().cancelAllForTag("job_ongoing_notification_tag");
    }
}
