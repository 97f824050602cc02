/*
 * Tests the map screen reached from a travel row and from the all-history button. The checks cover
 * its title, one item per stored point, the seek bar that steps through the points with marker and
 * dot drawables, and its state after recreation. The last test feeds live fixes through
 * MainActivity and checks which open maps add them. The map of the fix's own travel and the
 * all-history map do; a map of another travel does not.
 */
package net.veldedor.lct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import net.veldedor.lct.application.App;
import net.veldedor.lct.room.History;
import net.veldedor.lct.room.Travel;
import net.veldedor.lct.stubs.AdBanner;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.android.controller.ActivityController;

public class LocationMapActivityTest extends ScreenTestBase {

    static String text(LocationMapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /**
     * Clicking a row's travel_layout selects its travel and starts the map, which is returned as
     * the activity main started.
     */
    LocationMapActivity openFromRow(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.travels);
        list.getAdapter().getView(row, null, list).findViewById(R.id.travel_layout).performClick();
        return next(main, LocationMapActivity.class);
    }

    @Test
    public void mapOfATravelStepsThroughItsPoints() {
        Travel travel = storeTravel("Kyoto", "20200103");
        storeHistory(travel, "100000", "35.01", "135.76");
        storeHistory(travel, "100510", "35.02", "135.77");
        storeHistory(travel, "101020", "35.03", "135.78");
        LocationMapActivity map = openFromRow(startMain(true), 0);

        // The map took App.selectedTravel and cleared it on opening.
        assertNull(App.selectedTravel);
        assertEquals("Kyoto", text(map, R.id.title));
        assertEquals(3, map._items.size());
        MapView mapView = map.findViewById(R.id.mapView);
        IGeoPoint center = mapView.getMapCenter();
        assertEquals(35.01, center.getLatitude(), 1e-5);
        assertEquals(135.76, center.getLongitude(), 1e-5);
        // The map opens centred on the first point, at zoom 19.
        assertEquals(19.0, mapView.getZoomLevelDouble(), 1e-5);

        SeekBar seekBar = map.findViewById(R.id.locationSeekBar);
        // Max is the last item index, so three points give positions 0 to 2.
        assertEquals(2, seekBar.getMax());
        seekBar.setProgress(1);
        // Progress 1 is the second point. The counter shows its 1-based number, its date and its
        // time, e.g. hms 100510 as 10:05:10.
        assertEquals("[ 2 ] 2020/01/03  10:05:10", text(map, R.id.cnt));
        assertEquals("Latitude : 35.02", text(map, R.id.latitude));
        assertEquals("Longitude : 135.77", text(map, R.id.longitude));
        // Only the current point uses the marker; the point left behind goes back to the dot.
        assertSame(map.marker, map._items.get(1).getDrawable());
        assertSame(map.dot, map._items.get(0).getDrawable());
        // Moving the bar also recentres the map on the current point.
        assertEquals(35.02, mapView.getMapCenter().getLatitude(), 1e-5);

        seekBar.setProgress(2);
        assertSame(map.dot, map._items.get(1).getDrawable());
        assertSame(map.marker, map._items.get(2).getDrawable());

        // App.loadAd put the banner into the footer.
        assertTrue(((LinearLayout) map.findViewById(R.id.footer)).getChildAt(0) instanceof AdBanner);
        map.findViewById(R.id.close).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void allHistoryMapShowsEveryPoint() {
        Travel kyoto = storeTravel("Kyoto", "20200103");
        storeHistory(kyoto, "100000", "35.01", "135.76");
        Travel osaka = storeTravel("Osaka", "20200104");
        storeHistory(osaka, "110000", "34.69", "135.50");
        storeHistory(osaka, "110010", "34.70", "135.51");
        MainActivity main = startMain(true);

        main.findViewById(R.id.all_history).performClick();
        DialogLoadingActivity loading = next(main, DialogLoadingActivity.class);
        // Lets the loading screen finish its work and start the map.
        idle();
        assertTrue(loading.isFinishing());
        // The map is started by the loading screen, not by the main one.
        ActivityController<LocationMapActivity> controller = nextController(loading, LocationMapActivity.class);
        LocationMapActivity map = controller.get();

        assertEquals(map.getString(R.string.title_all_history), text(map, R.id.title));
        assertEquals(3, map._items.size());
        assertEquals(2, ((SeekBar) map.findViewById(R.id.locationSeekBar)).getMax());

        // Rebuilt on rotation, it still shows all history.
        map = controller.recreate().get();
        assertEquals(map.getString(R.string.title_all_history), text(map, R.id.title));
        assertEquals(3, map._items.size());
    }

    @Test
    public void mapRebuiltOnRotationKeepsItsTravel() {
        Travel osaka = storeTravel("Osaka", "20200104");
        storeHistory(osaka, "110000", "34.69", "135.50");
        MainActivity main = startMain(true);

        ListView list = main.findViewById(R.id.travels);
        list.getAdapter().getView(0, null, list).findViewById(R.id.travel_layout).performClick();
        // Opened from a row, then recreated: App.selectedTravel is already cleared, yet the
        // rebuilt map still shows Osaka.
        LocationMapActivity map = nextController(main, LocationMapActivity.class).recreate().get();
        assertEquals("Osaka", text(map, R.id.title));
        assertEquals(1, map._items.size());
        // getInstance points to the rebuilt map, so recorded points reach it rather than the
        // destroyed one.
        assertSame(map, LocationMapActivity.getInstance());
    }

    @Test
    public void recordedPointsJoinAnOpenMapOfTheirTravelOrOfAll() {
        Travel other = storeTravel("Kyoto", "20200103");
        storeHistory(other, "100000", "35.01", "135.76");
        // This travel carries today's ymd, so MainActivity records the fed fixes into it.
        Travel todays = storeTravel("Today", today);
        storeHistory(todays, "080000", "34.69", "135.50");
        MainActivity main = startMain(true);

        // Row 0 is today's travel, the newest.
        LocationMapActivity map = openFromRow(main, 0);
        feed(34.70, 135.51, 0);
        assertEquals(2, map._items.size());
        SeekBar seekBar = map.findViewById(R.id.locationSeekBar);
        assertEquals(1, seekBar.getMax());
        // The fed fix became the second item; the bar grows to max 1 and moves to it, and the map
        // centres on it.
        assertEquals(1, seekBar.getProgress());
        assertEquals(34.70, ((MapView) map.findViewById(R.id.mapView)).getMapCenter().getLatitude(), 1e-5);

        LocationMapActivity otherMap = openFromRow(main, 1);
        // With Kyoto's map on top the point still goes into today's travel, so Kyoto's map keeps
        // its one item.
        feed(34.71, 135.52, 10);
        assertEquals(1, otherMap._items.size());

        main.findViewById(R.id.all_history).performClick();
        DialogLoadingActivity loading = next(main, DialogLoadingActivity.class);
        idle();
        LocationMapActivity allMap = next(loading, LocationMapActivity.class);
        feed(34.72, 135.53, 20);
        List<History> all = App.db.getHisotryDao().findAll();
        // Five histories in all: one for Kyoto, plus one stored and three fed for today; the
        // all-history map shows each of them.
        assertEquals(5, all.size());
        assertEquals(5, allMap._items.size());
    }
}
