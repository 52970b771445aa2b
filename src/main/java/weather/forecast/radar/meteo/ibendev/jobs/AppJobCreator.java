/*
 * Maps job tags to new job instances for the job library; each tag here matches one used when that
 * job is scheduled.
 */
package weather.forecast.radar.meteo.ibendev.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AppJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "DailyNotificationJob_1":
            case "DailyNotificationJob_2":
            case "DailyNotificationJob_3":
                return new DailyNotificationJob();
            case "job_ongoing_notification_tag":
                return new OngoingNotificationJob();
            case "job_frequency_update_tag":
                return new FrequencyUpdateJob();
            // An unknown tag returns null, which tells the library this creator does not handle
            // it.
            default:
                return null;
        }
    }
}
