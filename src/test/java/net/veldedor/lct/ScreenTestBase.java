/*
 * Base for screen tests run under Robolectric. Before each test, resetStatics clears the app's
 * static singletons and reopens the database. Helpers then start MainActivity and follow the
 * activity it launched by reading the shadow's recorded intents. Other helpers seed Travel and
 * History rows directly through App.db's DAOs. feed pushes a simulated GPS fix through the shadow
 * LocationManager and drains the main looper, so a test can assert right after the call.
 */
package net.veldedor.lct;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import net.veldedor.lct.application.App;
import net.veldedor.lct.common.Utils;
import net.veldedor.lct.room.History;
import net.veldedor.lct.room.Travel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app's screens under Robolectric as the app joins them; each test starts with a new
 * database and new preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    final Utils u = new Utils();
    final String today = u.getYmd("", null);
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // Statics outlive a single test in the same JVM. Clearing them stops one test's activity,
        // selected travel, preferences or database from reaching the next, and App.db is null
        // again before App.getDb runs.
        App.db = null;
        App.selectedTravel = null;
        Utils._sp = null;
        MainActivity._this = null;
        LocationMapActivity._this = null;
        App.getDb(app);
    }

    MainActivity startMain(boolean grantLocation) {
        return mainController(grantLocation).get();
    }

    ActivityController<MainActivity> mainController(boolean grantLocation) {
        if (grantLocation) {
            // The permission is granted before setup(), so it is already in place while the
            // activity goes through create, start and resume.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the activity that the given one started last, as Android would. */
    <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch.
        // Null means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    Travel storeTravel(String name, String ymd) {
        Travel travel = new Travel();
        travel.name = name;
        travel.ymd = ymd;
        App.db.getTravelDao().insert(travel);
        // Reads back the first travel that findAll returns, to get the id the database assigned.
        return App.db.getTravelDao().findAll().get(0);
    }

    History storeHistory(Travel travel, String hms, String latitude, String longitude) {
        History his = new History();
        his.travel_id = travel.id;
        his.ymd = travel.ymd;
        his.hms = hms;
        his.latitude = latitude;
        his.longitude = longitude;
        his.id = App.db.getHisotryDao().insert(his);
        return his;
    }

    /** The phone's GPS reports a location at the given second of its clock. */
    void feed(double latitude, double longitude, int second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Only the elapsed-realtime clock follows the second argument: second 10 gives
        // 10_000_000_000 ns. The wall time is the current clock.
        location.setElapsedRealtimeNanos(second * 1_000_000_000L);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
