package server;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric, its host, against the backend
 * stand-in, from the manifest's launcher activity, until the splash has moved on, and prints the
 * screen reached. It asserts nothing and is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.boot();
        Activity screen = Host.launchApp();
        System.out.println("== " + Host.screen(screen));
        for (int idle = 0; idle < 12; idle++) {
            Host.run(500);
            Activity next = Host.follow(screen);
            if (next != null) {
                screen = next;
                idle = 0;
            }
        }
        Host.run(1000);
        System.out.println("== Screen reached ==\n" + Host.screen(screen));
    }
}
