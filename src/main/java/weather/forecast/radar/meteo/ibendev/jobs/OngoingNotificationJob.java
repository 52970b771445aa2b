package weather.forecast.radar.meteo.ibendev.jobs;

import android.content.Intent;

import com.evernote.android.job.c_2;
import com.evernote.android.job.i;
import com.evernote.android.job.m;

import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.services.OnGoingNotificationService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class OngoingNotificationJob extends c_2 {

    @Override
    protected b_2 a(a_2 params) {
        // When the ongoing notification preference is off, the service is not started and the job
        // reports failure.
        if (AppPreferences.getInstance().isOnGoingNotification()) {
            OnGoingNotificationService.start(i(), new Intent());
            return b_2.SUCCESS;
        } else {
            return b_2.FAILURE;
        }
    }

    public static void schedule() {
        // cancel and AppJobCreator use this same tag, so all three must change together.
        new m.b_2("job_ongoing_notification_tag")
                .b(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .a(m.d_2.CONNECTED)
                .a(true)
                .a()
                .D();
    }

    public static void cancel() {
        i.a().c("job_ongoing_notification_tag");
    }
}
