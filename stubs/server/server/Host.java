package server;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravetra.ss.view.app.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android host under Robolectric: it starts the backend stand-in and points the
 * app at it (ss.domain), creates the services and activities the app asks the system for, and
 * runs the main looper while the app waits on its timers and the network.
 */
public final class Host {

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private static final java.util.Set<Thread> BOOT_THREADS = new java.util.HashSet<>();

    private Host() {
    }

    /** Starts the backend stand-in (once per JVM), clears its state and runs the services the app started. */
    public static void boot() throws Exception {
        BOOT_THREADS.clear();
        BOOT_THREADS.addAll(Thread.getAllStackTraces().keySet());
        newProcess();
        // the device's own id, which Robolectric leaves unset
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1f0c3e9b27d481");
        System.setProperty("ss.domain", BackendServer.start());
        BackendServer.reset();
        startServices();
    }

    /**
     * Robolectric keeps the app's classes from test to test but gives each a new Application, as a new
     * process of the app would be: the app's singletons made for the last one are dropped.
     */
    private static void newProcess() throws Exception {
        for (String singleton : new String[]{"event.EventBus", "utils.AppUpdater", "utils.DeviceInfo", "utils.GreenDaoUtils", "utils.WxPayHelper"}) {
            Field instance = Class.forName("com.bravetra.ss.view." + singleton).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        App.manager = new App.ActivityStack();
    }

    /**
     * Ends the app's process at the end of a test: its network calls are cancelled and the threads
     * it started are stopped, so that nothing of it reaches the main looper of the next test.
     */
    public static void end() {
        com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!BOOT_THREADS.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                // Unlike a killed process, only threads started since boot and named "Thread-<n>"
                // are touched, and an interrupt stops only those that check for it or are blocked
                // in an interruptible call.
                thread.interrupt();
            }
        }
    }

    /** Creates and starts every service the app asked for with startService. */
    public static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends android.app.Service> c = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            // Each queued start builds, creates and starts a new instance, always with flags 0 and
            // start id 1, whereas Android creates a running service once and gives each later
            // start a new start id.
            Robolectric.buildService(c, intent).create().startCommand(0, 1);
        }
    }

    /** Launches the activity the intent names, as the system would, and runs it to resumed. */
    public static Activity launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // an implicit intent goes to the app's activity whose intent filter takes it, if any
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                // An implicit intent that no activity takes gives null here, whereas Android's
                // startActivity throws ActivityNotFoundException.
                return null;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Launches the manifest's launcher activity. */
    public static Activity launchApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The next activity that {@code from} (or the application) started, launched; null when none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : launch(next);
    }

    /** Runs the main looper for {@code millis} of app time, letting network answers arrive meanwhile. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            // Each 50 ms of looper time takes only about 5 ms of real time, so requests on other
            // threads get roughly a tenth of the time they would have on a device; run(1000), for
            // example, sleeps about 100 ms in total.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until the condition holds or {@code realMillis} of real time have passed. */
    public static boolean waitFor(BooleanSupplier condition, long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // and the answers to the requests the app has under way come in, as they would while the user looks
                okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
                while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Brings a launched activity back to the front, as when the screen opened over it closes (stop, restart, resume). */
    public static void resume(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().start().resume().postResume();
    }

    /** Hands a new intent to a launched activity, as the system does when a single-task activity is started again. */
    public static void newIntent(Activity activity, Intent intent) {
        CONTROLLERS.get(activity).newIntent(intent);
    }

    /** Hands the result that the finished activity {@code from} set back to {@code to}, which started it for a result. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The activity's name and the texts of its visible views, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('\n').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
