package weather.forecast.radar.meteo.ibendev.jobs;

import android.content.Intent;

import com.evernote.android.job.m;

import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.services.DailyNotificationService;

public class DailyNotificationJob extends com.evernote.android.job.a_2 {
    /**
     * jobName must be one of the three tags AppJobCreator maps to this class, or no job can be
     * created for it.
     */
    public static void schedule(String jobName, int hourOfDay) {
        // For hourOfDay 18 the window below runs from 64,800,000 to 65,100,000 ms.
        m.b_2 builder = new m.b_2(jobName)
                .a(m.d_2.CONNECTED)
                .a(true);
        // Window from hourOfDay to five minutes after it
        com.evernote.android.job.a_2.a(
                builder,
                TimeUnit.HOURS.toMillis(hourOfDay),
                TimeUnit.HOURS.toMillis(hourOfDay) + TimeUnit.MINUTES.toMillis(5));
    }

    @Override
    protected com.evernote.android.job.a_2.a_3 b(com.evernote.android.job.c_2.a_2 params) {
        Intent serviceIntent = new Intent(i(), DailyNotificationService.class);
        // Tags outside the three cases keep this default of 6.
        int hourOfDay = 6;
        // The job tag decides which hour the notification is for
        switch (params.b()) {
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
        i().startService(serviceIntent);
        return com.evernote.android.job.a_2.a_3.SUCCESS;
    }
}
