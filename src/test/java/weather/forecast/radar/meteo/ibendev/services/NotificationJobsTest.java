/*
 * Tests the notification services and the jobs that schedule them. Before every test it clears the
 * JobManager singleton, android-job's cached proxies and JobIntentService's enqueuer map, so that
 * all of them use this test's application. Service work runs through runWork on its own thread
 * while the main looper is idled, and notifications are read back from the NotificationManager
 * shadow by id. The daily jobs depend on the time of day, so setLocalTime shifts the default time
 * zone and tearDown restores it. The boot and screen-on tests check what the receivers leave
 * pending in JobScheduler and JobManager.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.jobs.AppJobCreator;
import weather.forecast.radar.meteo.ibendev.receivers.BootCompletedReceiver;
import weather.forecast.radar.meteo.ibendev.receivers.LockScreenReceiver;
import weather.forecast.radar.meteo.ibendev.receivers.ScreenStateReceiver;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing and daily notifications and what boot restores. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Milliseconds in one day, 86,400,000; the long suffix keeps the product out of int overflow.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Captured when the test instance is created, before any setLocalTime, so tearDown can put
     * back the real zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private TestServer server;
    private Application app;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Must run before JobManager or a service enqueues work for this test.
        forgetEarlierJobSchedulers();
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // JobManager and android-job's schedulers keep the application of the first test in static fields.
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        // JobManager.create only builds a new manager after the static instance was cleared above;
        // AppJobCreator supplies the jobs for the app's tags.
        JobManager.create(app).addJobCreator(new AppJobCreator());
        preferences = AppPreferences.getInstance();
        // Paris becomes the first saved place, which every notification here shows.
        WeatherSdk.getInstance().getAddressRepository().saveAddress(TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        server.stop();
    }

    /**
     * JobIntentService keeps the JobScheduler of the first context that enqueued each service in a
     * static map, which would outlive this test's application.
     */
    static void forgetEarlierJobSchedulers() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    /** Runs a service's work on a worker thread, as the system does, while the main looper runs. */
    static void runWork(Runnable work) {
        Thread worker = new Thread(work);
        worker.start();
        // Idles the main looper while waiting, so callbacks the worker posts to the main thread
        // still run; it gives up after TestServer's 10 second limit.
        TestServer.waitFor(() -> !worker.isAlive());
    }

    private Notification posted(int id) {
        // Returns null when nothing was posted under that id, which the skipped-notification test
        // relies on.
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private JobScheduler jobScheduler() {
        return app.getSystemService(JobScheduler.class);
    }

    @Test
    public void ongoingNotificationShowsFirstPlaceInChosenUnitAndItsRefreshButtonReloadsIt() {
        preferences.setOnGoingNotification(true);
        preferences.setFahrenheitTemperature(true);
        OnGoingNotificationService service = Robolectric.setupService(OnGoingNotificationService.class);
        runWork(() -> service.onHandleWork(new Intent()));
        // Advances the main looper clock by two seconds so that delayed posts from the service run
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Notification notification = posted(2221);
        // The small icon resource named f45 matches the 45 °F reading shown in Fahrenheit.
        assertEquals("f45", app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()));
        // Inflates the RemoteViews into a real view tree so its texts and its refresh click can be
        // checked.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("45°F (Clear)", ((TextView) view.findViewById(R.id.tv_temperature_second)).getText().toString());
        assertEquals("Paris", ((TextView) view.findViewById(R.id.tv_address_second)).getText().toString());

        // Clears all pending jobs first, so a pending job 226 can only come from the click.
        jobScheduler().cancelAll();
        view.findViewById(R.id.iv_refresh_notification).performClick();
        TestServer.waitFor(() -> jobScheduler().getPendingJob(226) != null);
        assertEquals(OnGoingNotificationService.class.getName(),
                jobScheduler().getPendingJob(226).getService().getClassName());
    }

    @Test
    public void dailyJobAtSixPostsTheDaysNotification() {
        // 06:02 local time, just after six, so the six o'clock job has something to do.
        setLocalTime(6, 2);
        NotificationHelper.scheduleDailyJobs();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_1").iterator().next();
        // Runs the request through the platform proxy directly instead of waiting for the
        // scheduler, with a PlatformJobService as its context.
        new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat("test"), request.getJobId())
                .executeJobRequest(request, null);

        // The job only starts DailyNotificationService; the test then handles that same intent on
        // a worker thread.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DailyNotificationService.class.getName(), started.getComponent().getClassName());
        DailyNotificationService service = Robolectric.setupService(DailyNotificationService.class);
        runWork(() -> service.onHandleIntent(started));

        Notification notification = posted(1100);
        assertEquals("Paris", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("7°C (Clear)", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dailyNotificationWithNoPlaceIsSkipped() {
        setLocalTime(6, 2);
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        // Removes the Paris entry saved in setUp, so no place is left.
        repository.deleteAddress(repository.getAddresses().get(0));
        DailyNotificationService service = Robolectric.setupService(DailyNotificationService.class);
        // The HOUR_OF_DAY extra of 6 stands for the six o'clock run; this is handled directly on
        // the test thread.
        service.onHandleIntent(new Intent(app, DailyNotificationService.class).putExtra("HOUR_OF_DAY", 6));
        assertNull(posted(1100));
    }

    /** Moves the default time zone so that the local clock reads hour:minute now. */
    private static void setLocalTime(int hour, int minute) {
        // Target time of day minus the current UTC time of day, taken modulo one day. For 06:02
        // with UTC at 10:00 this is 21,720,000 − 36,000,000 = −14,280,000, and floorMod gives
        // 72,120,000.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L - System.currentTimeMillis(), DAY);
        // Offsets above half a day are wrapped to negative, so 72,120,000 becomes −14,280,000
        // (UTC−3:58), which puts the local time at 06:02 and keeps the value within ±12 hours for
        // the int cast.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
    }

    @Test
    public void bootSchedulesTheJobsAndRestartsWhatIsOn() {
        preferences.setOnGoingNotification(true);
        preferences.setDailyNotification(true);
        preferences.setLockScreenEnabled(true);

        // The receiver is called directly with the app as context, with no real boot broadcast.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Each of the five tags must have at least one scheduled request after boot.
        for (String tag : new String[]{"job_ongoing_notification_tag", "job_frequency_update_tag",
                "DailyNotificationJob_1", "DailyNotificationJob_2", "DailyNotificationJob_3"}) {
            assertFalse(tag, JobManager.instance().getAllJobRequestsForTag(tag).isEmpty());
        }
        assertEquals(OnGoingNotificationService.class.getName(),
                jobScheduler().getPendingJob(226).getService().getClassName());
        // The next recorded service start after boot must be LocationService.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        boolean lockScreenWatched = false;
        // LockScreenReceiver is registered at runtime, so the test scans every registered receiver
        // for one.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            lockScreenWatched |= wrapper.getBroadcastReceiver() instanceof LockScreenReceiver;
        }
        assertTrue(lockScreenWatched);
    }

    @Test
    public void dailyJobsKeepTheirSchedulerJobsWhenTheScreenOnRefreshIsEnqueued() {
        // Scheduling four times checks that repeated calls still leave one resolvable platform job
        // per tag.
        for (int i = 0; i < 4; i++) {
            NotificationHelper.scheduleDailyJobs();
        }
        new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));

        // Screen-on enqueues UpdateDataService as JobScheduler job 10.
        assertEquals(UpdateDataService.class.getName(), jobScheduler().getPendingJob(10).getService().getClassName());
        for (String tag : new String[]{"DailyNotificationJob_1", "DailyNotificationJob_2", "DailyNotificationJob_3"}) {
            // Each daily job's id must still point at PlatformJobService after job 10 was
            // enqueued.
            int id = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next().getJobId();
            assertEquals(tag, PlatformJobService.class.getName(), jobScheduler().getPendingJob(id).getService().getClassName());
        }
    }
}
