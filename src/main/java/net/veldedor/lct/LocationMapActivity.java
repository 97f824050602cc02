package net.veldedor.lct;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.veldedor.lct.application.App;
import net.veldedor.lct.room.AppDatabase;
import net.veldedor.lct.room.History;
import net.veldedor.lct.room.Travel;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Map of a travel's recorded points with a seek bar to step through them; also receives live
 * points via setLocation.
 */
public class LocationMapActivity extends BaseActivity {

    private MapView mMapView;
    ItemizedIconOverlay mMyLocationOverlay;
    private IMapController mapController;
    List<OverlayItem> _items = new ArrayList<>();
    List<History> _histories;
    TextView _title;
    TextView _latitude;
    TextView _longitude;
    TextView _cnt;
    Drawable dot;
    Drawable marker;
    Travel targetTravel;
    private int preIndex;
    private SeekBar locationSeekBar;

    /**
     * Static handle so other code can push new points through getInstance().setLocation.
     */
    public static LocationMapActivity _this;

    public static LocationMapActivity getInstance(){
        return _this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Context context = this.getApplicationContext();
        // The osmdroid configuration is loaded before the layout inflates the MapView.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context));

        //inflate and create the map
        setContentView(R.layout.activity_location_map);

        mMapView = findViewById(R.id.mapView);
        locationSeekBar = findViewById(R.id.locationSeekBar);

        mapController = mMapView.getController();
        mapController.setZoom(7.0);
        // Placeholder view at 0,0 and zoom 7, replaced below by the first point when any exist.
        GeoPoint mapCenter = new GeoPoint(0, 0);
        mapController.setCenter(mapCenter);

        mMapView.setBuiltInZoomControls(true);
        mMapView.setMultiTouchControls(true);

        _this = this;
        _this.setTitle("");
        _title = findViewById(R.id.title);
        _latitude = findViewById(R.id.latitude);
        _longitude = findViewById(R.id.longitude);
        _cnt = findViewById(R.id.cnt);

        dot = _this.getResources().getDrawable(R.drawable.icon_location_dot_12);
        marker = _this.getResources().getDrawable(R.drawable.icon_location_48);

        // Taken and cleared at once, so each opening must set App.selectedTravel again; a screen
        // rebuilt later (e.g. on rotation) takes its travel from the saved state instead.
        targetTravel = App.selectedTravel;
        App.selectedTravel = null;

        AppDatabase db = App.getDb(_this);
        if (targetTravel == null && savedInstanceState != null) {
            targetTravel = new Travel();
            targetTravel.id = savedInstanceState.getLong("travel_id");
            targetTravel.name = savedInstanceState.getString("travel_name");
            if (targetTravel.isAll()) {
                targetTravel.histories = db.getHisotryDao().findAll();
            }
        }

        // The "all" travel brings its histories prepared by the loading screen; other travels are
        // queried by id.
        if (targetTravel.isAll()) {
            _title.setText(_this.getString(R.string.title_all_history));
            _this.setTitle(_this.getString(R.string.title_all_history));
            _histories = targetTravel.histories;
        } else {
            _title.setText(targetTravel.name);
            _this.setTitle(targetTravel.name);
            _histories = db.getHisotryDao().findByTravelId(targetTravel.id);
        }

        // Built in the same order as _histories, so one seek bar index addresses both lists.
        _items =  new ArrayList<>();

        for (History his : _histories) {
            // Item title is the history id and hms joined by ":".
            OverlayItem temp = new OverlayItem(his.id+":"+his.hms, "description", new GeoPoint(his.getLatitude(), his.getLongitude()));
            temp.setMarker(dot);
            _items.add(temp);
        }

        mMyLocationOverlay = new ItemizedIconOverlay<>(_items, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                // Map Icon Tap Listener
                return true;
            }

            @Override
            public boolean onItemLongPress(int index, OverlayItem item) {
                // Map Icon Long Tap Listener
                return false;
            }
        }, this.getApplicationContext());


        //add overlay to mapview
        mMapView.getOverlays().add(mMyLocationOverlay);

        if (_histories.size() > 0) {
            History temp = _histories.get(0);
            GeoPoint point = new GeoPoint(temp.getLatitude(), temp.getLongitude());
            mapController.setCenter(point);
            mapController.setZoom(19.0);
        }

        locationSeekBar.setProgress(0);
        locationSeekBar.setMax(_items.size()-1);
        preIndex = 0;
        final String label_latitude = _this.getString(R.string.label_latitude);
        final String label_longitude = _this.getString(R.string.label_longitude);

        locationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // i indexes both lists; this holds only while they grow together.
                History pointHistory = _histories.get(i);
                OverlayItem pointItem = _items.get(i);

                // preIndex remembers the highlighted item so its large marker is turned back into
                // a dot.
                OverlayItem preItem = _items.get(preIndex);

                GeoPoint point = new GeoPoint(pointHistory.getLatitude(), pointHistory.getLongitude());
                mapController.setCenter(point);

                preItem.setMarker(dot);
                pointItem.setMarker(marker);

                // The counter shows i+1, e.g. the first point reads "[ 1 ]".
                _cnt.setText("[ "+(i+1)+" ] "+pointHistory.getYmd("/")+"  "+pointHistory.getHms(":"));
                _latitude.setText(label_latitude+" : "+pointHistory.latitude);
                _longitude.setText(label_longitude+" : "+pointHistory.longitude);
                preIndex = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        App.loadAd(_this.findViewById(R.id.footer), _this);
    }

    @Override
    public void onResume(){
        super.onResume();
        _u.log(" !! onResume !!");
        // The MapView is told of resume and pause alongside the activity.
        if(mMapView!=null){
            mMapView.onResume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        _u.log(" !! onPause !!");
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    public void setLocation(History his) {
        _u.log("==> targetTravel : " + targetTravel);

        if(targetTravel == null) return;

        // The "all" view accepts every point; a single travel only points with its own travel_id.
        if(targetTravel.isAll() || targetTravel.id == his.travel_id) {


           try {
               // A map opened with no points never takes live points.
               if (_items.size() == 0) {
                   return;
               }
               _histories.add(his);

               OverlayItem temp = new OverlayItem(his.id+":"+his.hms, "description", new GeoPoint(his.getLatitude(), his.getLongitude()));
               temp.setMarker(dot);

               if (null != mMyLocationOverlay) {
                   mMyLocationOverlay.addItem(temp);
               }

               GeoPoint point = new GeoPoint(his.getLatitude(), his.getLongitude());
               mapController.setCenter(point);

               _cnt.setText("[ " + _items.size() + " ] " + his.getHms(":") +" | "+ his.hms + " | tid " + his.travel_id + " | id " + his.id);
               _latitude.setText(his.latitude);
               _longitude.setText(his.longitude);
               // The seek bar is moved to the newest point, the last index.
               locationSeekBar.setMax(_items.size() - 1);
               locationSeekBar.setProgress(_items.size() - 1);
           } catch (Exception e) {
               _u.log("====> " + e.toString());
               _u.toastShort(_this,e.toString());
           }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        _u.log(" !! onStop !!");
    }

    @Override
    protected void onStart() {
        super.onStart();
        _u.log(" !! onStart !!");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        _u.log(" !! onLowMemory !!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _u.log(" !! onDestory !!");
        // A newer map may already have taken the handle.
        if (_this == this) {
            _this = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        _u.log(" !! onSaveInstanceState !!");
        outState.putLong("travel_id", targetTravel.id);
        outState.putString("travel_name", targetTravel.name);
    }
}
