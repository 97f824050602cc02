/*
 * Supplies list rows for the trips held in a list given by setTravels, inflating one of two row
 * layouts depending on whether an entry is a "more" item. Ordinary rows show name, date and
 * comment. Tapping one stores the trip in the shared App.selectedTravel, then has MainActivity
 * launch either the map screen or the trip settings dialog, both with request code 3000. The
 * launched screen finds the trip only through that static field.
 */
package net.veldedor.lct.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.veldedor.lct.DialogSettingTravelActivity;
import net.veldedor.lct.LocationMapActivity;
import net.veldedor.lct.MainActivity;
import net.veldedor.lct.R;
import net.veldedor.lct.application.App;
import net.veldedor.lct.common.Utils;
import net.veldedor.lct.room.Travel;

public class ListTravelAdapter extends BaseAdapter {
	/**
	 * Set only by setTravels; getCount, getItem, getItemId and getView all read it without a null
	 * check, so setTravels must run before the list asks for its count.
	 */
	List<Travel> travels;
	MainActivity activity;
	LayoutInflater layoutInflater;
	View convertView;
	public final Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    Utils utils = new Utils();
    
	
	public ListTravelAdapter(MainActivity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public void setTravels(List<Travel> travels) {
        this.travels = travels;
    }

    
	@Override
	public int getCount() {
		return travels.size();
	}

	@Override
	public Object getItem(int position) {
		return travels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each trip's own id, not from its position in the list.
		return travels.get(position).id;
	}

	ListTravelAdapter adapter = this;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The application context is used only to build the launch intents below.
		context = activity.getApplicationContext();
		final Travel travel = travels.get(position);
		
		if(travel.isMore()) {
			convertView =  layoutInflater.inflate(R.layout.item_travel_more, parent, false);
			((TextView)convertView.findViewById(R.id.title)).setText(travel.name);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};			
			convertView.findViewById(R.id.layout_more_read).setOnClickListener(listener);
			
		} else {		
			// A new row is inflated on every call and the recycled view argument is not reused, so
			// no text colour or listener from an earlier row carries over.
			convertView =  layoutInflater.inflate(R.layout.item_travel, parent, false);
			((TextView)convertView.findViewById(R.id.title)).setText(travel.name);
			((TextView)convertView.findViewById(R.id.date)).setText(travel.getYmd("/"));
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					App.selectedTravel = travel;
					Intent intent = new Intent(context, LocationMapActivity.class);
					activity.startActivityForResult(intent, 3000);
				}
			};			
			
			convertView.findViewById(R.id.travel_layout).setOnClickListener(listener);
			
			
			View.OnClickListener settingListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					App.selectedTravel = travel;
					Intent intent = new Intent(context, DialogSettingTravelActivity.class);
					activity.startActivityForResult(intent, 3000);
				}
			};			
			
			convertView.findViewById(R.id.setting).setOnClickListener(settingListener);
			
			// Tapping the date opens the same settings dialog as the settings icon.
			convertView.findViewById(R.id.date).setOnClickListener(settingListener);
			
			((TextView)convertView.findViewById(R.id.comment)).setText(travel.getDisplayComment());
			// highlight the date of a travel from today
			if(travel.ymd.equals(utils.getYmd("",null))) {
				((TextView)convertView.findViewById(R.id.date)).setTextColor(Color.parseColor("#00c8ad"));				
			}
		}
		
		return convertView;
	}
}
