/*
 * End-to-end test of the app's start. A class rule runs the stub server, StartActivity is
 * launched, and the main looper is pumped until the activity finishes. The test then checks the
 * status text, that MainActivity was started next, and the news and calendar data left in
 * GlobalDatabase. clubServer and launch are shared with AppStart and MainActivityTest.
 */
package de.talrimex.tsgonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.talrimex.tsgonline.activities.MainActivity;
import de.talrimex.tsgonline.activities.StartActivity;
import de.talrimex.tsgonline.classes.GlobalDatabase;

import clubserver.ClubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @ClassRule
    public static final ExternalResource CLUB_SERVER = clubServer();

    /** Runs the stub of the club's web server around a test class. */
    static ExternalResource clubServer() {
        // Each test class gets its own server: it is started before the first test and stopped
        // after the last.
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws Exception {
                server = ClubServer.start();
            }

            @Override
            protected void after() {
                // A delay of 0 stops the server at once, without waiting for open exchanges.
                server.stop(0);
            }
        };
    }

    /** Launches the app from its launcher activity and waits until DataRequest has finished it. */
    static StartActivity launch() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits at most 400 × 50 ms = 20 seconds. Each round runs the tasks queued on the main
        // looper, so results posted from the background loading reach the activity. The loop ends
        // early once the activity is finishing; after a timeout the activity is returned anyway
        // and the assertions fail.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void loadsNewsAndCalendarThenOpensMainScreen() throws Exception {
        StartActivity activity = launch();

        assertEquals("Daten wurden geladen.", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        GlobalDatabase gdb = (GlobalDatabase) activity.getApplication();
        // The stub data provides five news; the request returns the newest ones, sorted by date
        // with the newest first.
        assertEquals(5, gdb.getNewsArrayList().size());
        assertEquals("Aufstieg perfekt", gdb.getNewsArrayList().get(0).title1);
        assertEquals(400, gdb.getNewsArrayList().get(0).image.getWidth());
        // Four events, one of them over four days: seven entries, one a day
        assertEquals(7, gdb.getCalendarArrayList().size());
        // The stub server sorts events by start date, so the position of each entry is fixed by
        // the data.
        assertEquals("Skifreizeit", gdb.getCalendarArrayList().get(4).title);
    }
}
