/*
 * Tests the main screen: the order and look of the travel list, the screen each row area and
 * button starts, and the recording path of onLocationChanged. Fed fixes land in today's newest
 * travel, or in a travel created for them. They appear in the log unless display_log is "0" and
 * follow a newly saved interval only after a resume. They are sent to a local HttpServer by GET or
 * POST as http_method chooses. The last test covers refusing and then granting the location
 * permission.
 */
package net.veldedor.lct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.veldedor.lct.application.App;
import net.veldedor.lct.room.History;
import net.veldedor.lct.room.Travel;
import net.veldedor.lct.stubs.AdBanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends ScreenTestBase {

    /**
     * Reads a TextView's text inside a list row; DialogSettingTravelActivityTest uses it too.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTravelsNewestFirstWithTodayHighlighted() {
        Travel old = storeTravel("Kyoto", "20200101");
        // A two-line comment, to check that the row shows it on one line.
        old.comment = "temples\nand tea";
        App.db.getTravelDao().update(old);
        storeTravel("Today's walk", today);

        MainActivity main = startMain(true);
        ListView list = main.findViewById(R.id.travels);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, list);
        // Today's travel comes first, ahead of the older one.
        assertEquals("Today's walk", text(first, R.id.title));
        assertEquals(u.getYmd("/", null), text(first, R.id.date));
        // Only a travel dated today gets the #00c8ad date colour.
        assertEquals(Color.parseColor("#00c8ad"), ((TextView) first.findViewById(R.id.date)).getCurrentTextColor());

        View second = adapter.getView(1, null, list);
        assertEquals("Kyoto", text(second, R.id.title));
        assertEquals("2020/01/01", text(second, R.id.date));
        // The row shows the comment's line break as a space.
        assertEquals("temples and tea", text(second, R.id.comment));
        assertNotEquals(Color.parseColor("#00c8ad"), ((TextView) second.findViewById(R.id.date)).getCurrentTextColor());

        LinearLayout footer = main.findViewById(R.id.footer);
        assertEquals(1, footer.getChildCount());
        assertTrue(footer.getChildAt(0) instanceof AdBanner);
    }

    @Test
    public void rowsAndButtonsOpenTheirScreens() {
        Travel travel = storeTravel("Kyoto", "20200101");
        MainActivity main = startMain(true);
        ShadowActivity shadow = shadowOf(main);
        ListView list = main.findViewById(R.id.travels);
        View row = list.getAdapter().getView(0, null, list);

        // The row body opens the map; both the setting view and the date open the travel dialog,
        // each selecting the row's travel first.
        row.findViewById(R.id.travel_layout).performClick();
        assertEquals(LocationMapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(travel.id, App.selectedTravel.id);

        for (int id : new int[]{R.id.setting, R.id.date}) {
            // Cleared each round, so the check below proves this click set it.
            App.selectedTravel = null;
            row.findViewById(id).performClick();
            assertEquals(DialogSettingTravelActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            assertEquals(travel.id, App.selectedTravel.id);
        }

        main.findViewById(R.id.new_travel).performClick();
        assertEquals(DialogSettingTravelActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // New travel leaves selectedTravel null.
        assertNull(App.selectedTravel);
        main.findViewById(R.id.setting).performClick();
        assertEquals(DialogSettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.all_history).performClick();
        assertEquals(DialogLoadingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsEachLocationIntoTodaysTravelMadeWhenNoneExists() {
        // A travel of another day must not receive today's points.
        storeTravel("Kyoto", "20200101");
        MainActivity main = startMain(true);

        feed(35.0116, 135.7681, 0);
        // Fixes 10 s apart both pass the default 10 s interval.
        feed(35.0120, 135.7690, 10);

        List<Travel> todays = App.db.getTravelDao().findByYmd(today);
        assertEquals(1, todays.size());
        // The travel made for the first fix is named with today's date; the second fix reuses it.
        assertEquals(u.getYmd("/", null), todays.get(0).name);
        assertEquals(1, todays.get(0).num);
        List<History> histories = App.db.getHisotryDao().findByTravelId(todays.get(0).id);
        assertEquals(2, histories.size());
        History first = histories.get(0);
        assertEquals(today, first.ymd);
        assertEquals(6, first.hms.length());
        assertEquals("35.0116", first.latitude);
        assertEquals("135.7681", first.longitude);
        // 35.0120 is stored as the double's text, "35.012".
        assertEquals("35.012", histories.get(1).latitude);

        // The created travel appears in the list next to Kyoto.
        assertEquals(2, ((ListView) main.findViewById(R.id.travels)).getAdapter().getCount());
        TextView log = main.findViewById(R.id.log);
        assertEquals(View.VISIBLE, log.getVisibility());
        String[] lines = log.getText().toString().split("\n");
        assertEquals(2, lines.length);
        // Log line: the date with /, the time with :, then the point as (latitude, longitude).
        assertEquals(first.getYmd("/") + " " + first.getHms(":") + " (35.0116, 135.7681)", lines[0]);
    }

    @Test
    public void pointsGoToTheNewestOfTodaysTravelsPickedAgainAfterARefresh() {
        // Both travels are dated today; the newer one, with the larger id, gets the points.
        Travel older = storeTravel("Morning", today);
        Travel newer = storeTravel("Noon", today);
        MainActivity main = startMain(true);

        feed(1, 2, 0);
        assertEquals(1, App.db.getHisotryDao().findByTravelId(newer.id).size());

        Travel evening = storeTravel("Evening", today);
        // Evening is stored without going through the activity, so only refreshTravels makes it
        // the recording travel.
        main.refreshTravels();
        feed(3, 4, 10);
        assertEquals(1, App.db.getHisotryDao().findByTravelId(evening.id).size());
        // Morning, the older travel, never receives a point.
        assertEquals(0, App.db.getHisotryDao().findByTravelId(older.id).size());
    }

    @Test
    public void logStaysHiddenWhenDisplayLogIsOff() {
        // With display_log "0" the log stays hidden and empty, but points are still stored.
        u.setPrefStr(app, "display_log", "0");
        MainActivity main = startMain(true);
        feed(1, 2, 0);

        TextView log = main.findViewById(R.id.log);
        assertEquals(View.GONE, log.getVisibility());
        assertEquals("", log.getText().toString());
        assertEquals(1, App.db.getHisotryDao().findAll().size());
    }

    @Test
    public void savedIntervalTakesEffectWhenTheMainScreenResumes() {
        // Started with the default interval; the new one is saved while the screen is running.
        ActivityController<MainActivity> main = mainController(true);
        u.setPrefStr(app, "interval_second", "30");
        feed(1, 1, 0);
        feed(2, 2, 10);
        assertEquals("the old 10 s interval holds until resumed", 2, App.db.getHisotryDao().findAll().size());

        // pause().resume() calls startRecording again, which reads the 30 s interval.
        main.pause().resume();
        feed(3, 3, 20);
        feed(4, 4, 30);
        // The fix at 30 comes only 10 s after the one at 20 and is dropped; the one at 50, 30 s
        // after the last kept fix, is stored.
        assertEquals(3, App.db.getHisotryDao().findAll().size());
        feed(5, 5, 50);
        assertEquals(4, App.db.getHisotryDao().findAll().size());
    }

    @Test
    public void sendsEachPointByTheChosenHttpMethodOffTheMainThread() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below for http_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/points", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each request is recorded as method, raw query and body joined by spaces, so a GET
            // ends in a space before its empty body.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            u.setPrefStr(app, "http_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/points");
            startMain(true);
            u.setPrefStr(app, "http_method", "0");
            // With method "0" this fix is stored but not sent.
            feed(1.5, 2.5, 0);
            u.setPrefStr(app, "http_method", "1");
            feed(3.5, 4.5, 10);
            // Waits up to 10 s because the send runs on its own thread.
            String get = received.poll(10, TimeUnit.SECONDS);
            u.setPrefStr(app, "http_method", "2");
            feed(5.5, 6.5, 20);
            String post = received.poll(10, TimeUnit.SECONDS);

            List<History> histories = App.db.getHisotryDao().findAll();
            History second = histories.get(1);
            History third = histories.get(2);
            assertEquals("GET travel_id=" + second.travel_id + "&ymd=" + today + "&hms=" + second.hms
                    + "&latitude=3.5&longitude=4.5 ", get);
            // POST carries no query, so getRawQuery gives null, and the params arrive as the body.
            assertEquals("POST null travel_id=" + third.travel_id + "&ymd=" + today + "&hms=" + third.hms
                    + "&latitude=5.5&longitude=6.5", post);
            // Nothing else arrives, which shows the fix taken under "0" was never sent.
            assertNull(received.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedPermissionOpensTheAppDetailsPageAndGrantedStartsRecording() {
        // Started without the permission, so onCreate asks for ACCESS_FINE_LOCATION.
        MainActivity main = startMain(false);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // A refusal starts the app details settings page for this package, for result with request
        // code 1000.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:net.veldedor.lct", settings.intent.getDataString());
        assertEquals(1000, settings.requestCode);
        // No updates were requested, so the fed fix stores nothing.
        feed(1, 2, 0);
        assertEquals(0, App.db.getHisotryDao().findAll().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, the result handler starts recording and the same fix is stored.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        feed(1, 2, 0);
        assertEquals(1, App.db.getHisotryDao().findAll().size());
    }
}
