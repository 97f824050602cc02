/*
 * Shows the stored travels in a list and, once fine location permission is granted, takes GPS
 * fixes at the interval saved under interval_second and stores each one as a History row of
 * today's travel. onLocationChanged carries each fix through the whole path. It keeps
 * _recordTravel on today's newest travel and creates one when none exists. It then inserts the
 * point and appends it to the on-screen log when display_log is "1". When http_method is "1" or
 * "2" it sends the point by GET or POST, and it passes the point to an open LocationMapActivity.
 * Updates are requested on each resume and on a permission result that leaves the permission
 * granted, and removed on destroy.
 */
package net.veldedor.lct;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import net.veldedor.lct.application.App;
import net.veldedor.lct.room.History;
import net.veldedor.lct.room.Travel;
import net.veldedor.lct.ui.ListTravelAdapter;

/**
 * The travel list; while the app runs it also records each location as a History of today's
 * travel.
 */
public class MainActivity extends BaseActivity implements LocationListener {

    /**
     * Set in onCreate, so getInstance returns the most recently created main screen, or null
     * before any.
     */
    static MainActivity _this;

    ListTravelAdapter _adapter;
    TextView _log;
    LocationManager _locationManager;
    /**
     * The travel that receives recorded points: the newest one whose ymd is today.
     */
    Travel _recordTravel;

    public static MainActivity getInstance() {
        return _this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set first, because every call below passes it as the context.
        _this = this;
        // Opens the shared database before refreshTravels queries it through App.db; the returned
        // value is not needed.
        App.getDb(_this);

        _log = findViewById(R.id.log);
        _adapter = new ListTravelAdapter(_this);
        // Picks _recordTravel and fills the adapter before the list is bound to it.
        refreshTravels();
        ((ListView) findViewById(R.id.travels)).setAdapter(_adapter);

        _locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asked once here; asking again in onResume would ask without end while it is refused.
        if (!hasLocationPermission()) {
            // The request code is not checked later; onRequestPermissionsResult tests the
            // permission itself on any result.
            ActivityCompat.requestPermissions(_this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2000);
        }

        App.loadAd(findViewById(R.id.footer), _this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // display_log falls back to "1", so the log shows until the setting turns it off.
        _log.setVisibility(isDisplayLog() ? View.VISIBLE : View.GONE);
        // Requested again on every resume, so an interval saved in the settings takes effect.
        startRecording();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops fixes from reaching the listener of this destroyed activity.
        _locationManager.removeUpdates(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the live permission state rather than grantResults, so the branch follows what was
        // actually granted.
        if (hasLocationPermission()) {
            startRecording();
        } else {
            startAppSetting();
        }
    }

    boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(_this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    boolean isDisplayLog() {
        // Any stored value other than "1" hides the log, and "1" is passed as the fallback.
        return "1".equals(_u.getPrefStr(_this, "display_log", "1"));
    }

    void startRecording() {
        // Without the permission nothing is requested; a later granted permission result calls
        // this again.
        if (!hasLocationPermission()) return;
        // The setting holds whole seconds as text, e.g. "30" gives 30000 ms as the minimum time
        // between fixes.
        long intervalMillis = Long.parseLong(_u.getPrefStr(_this, "interval_second", App.defaultInterval)) * 1000;
        // A minimum distance of 0 lets any movement through. Requesting again with the same
        // listener replaces its earlier request, so a resume changes the interval instead of
        // adding a second stream.
        _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, 0, this);
    }

    /**
     * Reloads the list and picks again the travel that receives points, e.g. after a create or a
     * delete.
     */
    public void refreshTravels() {
        _recordTravel = findRecordTravel(_u.getYmd("", null));
        refreshTravelsOnly();
    }

    public void refreshTravelsOnly() {
        // Unlike refreshTravels, this leaves _recordTravel as it is, so points keep going to the
        // same travel.
        _adapter.setTravels(App.db.getTravelDao().findAll());
        _adapter.notifyDataSetChanged();
    }

    /**
     * Returns the travel with the largest id among those of the given ymd, or null when there are
     * none; e.g. ids 4 and 7 for today give 7.
     */
    Travel findRecordTravel(String ymd) {
        Travel newest = null;
        for (Travel travel : App.db.getTravelDao().findByYmd(ymd)) {
            if (newest == null || travel.id > newest.id) {
                newest = travel;
            }
        }
        return newest;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Taken once, so the day check, ymd and hms below all describe the same instant.
        Date date = Calendar.getInstance().getTime();
        String ymd = _u.getYmd("", date);

        // A new day, or no travel of today yet: today's newest travel, or a new one.
        if (_recordTravel == null || !ymd.equals(_recordTravel.ymd)) {
            // Looked up before inserting, so a travel made for today elsewhere, e.g. in the new
            // travel dialog, is reused.
            _recordTravel = findRecordTravel(ymd);
            if (_recordTravel == null) {
                Travel travel = new Travel();
                travel.setupInit(_this, date);
                App.db.getTravelDao().insert(travel);
                // The inserted object's id is not read back here; refreshTravels takes today's
                // newest stored row, now this one, as _recordTravel and lists it.
                refreshTravels();
            }
        }

        History his = new History();
        his.travel_id = _recordTravel.id;
        his.ymd = ymd;
        his.hms = _u.getHms("", date);
        // Coordinates are stored as the double's text, e.g. 35.0120 becomes "35.012".
        his.latitude = String.valueOf(location.getLatitude());
        his.longitude = String.valueOf(location.getLongitude());
        // The new row id is kept on the History that is handed to the map below.
        his.id = App.db.getHisotryDao().insert(his);

        if (isDisplayLog()) {
            _log.append(his.getYmd("/") + " " + his.getHms(":") + " " + his.getLocation() + "\n");
        }

        // "0", the fallback, sends nothing; "1" sends by GET and "2" by POST.
        String httpMethod = _u.getPrefStr(_this, "http_method", "0");
        if ("1".equals(httpMethod) || "2".equals(httpMethod)) {
            sendHistory(_u.getPrefStr(_this, "http_url", ""), "2".equals(httpMethod), his);
        }

        // A null instance skips the hand-off; the point is already stored either way.
        if (LocationMapActivity.getInstance() != null) {
            LocationMapActivity.getInstance().setLocation(his);
        }
    }

    /**
     * Sends the point's values as form parameters, in the query for GET and in the body for POST,
     * on a thread of its own.
     */
    void sendHistory(final String url, final boolean post, History his) {
        // Built on the calling thread from the stored values, e.g.
        // travel_id=3&ymd=...&hms=...&latitude=35.01&longitude=135.76.
        final String params = "travel_id=" + his.travel_id + "&ymd=" + his.ymd + "&hms=" + his.hms
                + "&latitude=" + his.latitude + "&longitude=" + his.longitude;
        // Network access is not allowed on Android's main thread; the point is already in the
        // database, so a failed send loses only the upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For GET the params join the query, with & when the URL already holds a ? and
                    // with ? otherwise.
                    String target = post ? url : url + (url.contains("?") ? "&" : "?") + params;
                    HttpURLConnection con = (HttpURLConnection) new URL(target).openConnection();
                    if (post) {
                        con.setRequestMethod("POST");
                        // Lets the body be written; the request goes out at the latest when the
                        // response code is read.
                        con.setDoOutput(true);
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = con.getOutputStream()) {
                            out.write(params.getBytes("UTF-8"));
                        }
                    }
                    // Reading the response code waits for the server's answer; the code is only
                    // logged.
                    _u.log("http ===> " + con.getResponseCode());
                    con.disconnect();
                } catch (Exception e) {
                    // Any failure, e.g. a malformed URL or a refused connection, ends this send
                    // only; later points are still sent.
                    _u.toastShort(_h, _this, e.toString());
                }
            }
        }).start();
    }

    /**
     * Provider status and on/off changes are ignored; recording only reacts to fixes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void onClickNewTravel(View v) {
        // Cleared so the dialog opens to create a travel rather than edit the last selected one.
        App.selectedTravel = null;
        startActivity(new Intent(_this, DialogSettingTravelActivity.class));
    }

    public void onClickAllHistory(View v) {
        // All history goes through the loading screen, which then starts the map.
        startActivity(new Intent(_this, DialogLoadingActivity.class));
    }

    public void onClickSetting(View v) {
        startActivity(new Intent(_this, DialogSettingActivity.class));
    }
}
