/*
 * Periodically re-registers the widget clock receiver. A job runs every 15 minutes, with a
 * 5-minute flex and a connected network, and drops and re-adds the receiver through WidgetStore.
 */
package weather.forecast.radar.meteo.ibendev.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

public class FrequencyUpdateJob extends Job {
    @Override
    protected Result onRunJob(Params params) {
        // Both calls use the application context, so the receiver is not bound to the job's own
        // context.
        WidgetStore.unregisterClockReceiver(getContext().getApplicationContext());
        WidgetStore.registerClockReceiver(getContext().getApplicationContext());
        return Result.SUCCESS;
    }

    public static void schedule() {
        new JobRequest.Builder("job_frequency_update_tag")
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                // Scheduled on every boot and ongoing-notification start: replace, don't pile up.
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
