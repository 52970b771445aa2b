package weather.forecast.radar.meteo.ibendev.jobs;

import com.evernote.android.job.c_2;
import com.evernote.android.job.m;

import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

public class FrequencyUpdateJob extends c_2 {
    @Override
    protected b_2 a(a_2 params) {
        // Any earlier registration is removed before a new one is added on every run.
        WidgetStore.unregisterClockReceiver(i().getApplicationContext());
        WidgetStore.registerClockReceiver(i().getApplicationContext());
        return b_2.SUCCESS;
    }

    public static void schedule() {
        // This tag must match the case in AppJobCreator, or the job cannot be created when it
        // runs.
        new m.b_2("job_frequency_update_tag")
                .b(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .a(m.d_2.CONNECTED)
                .a(true)
                .a()
                .D();
    }
}
