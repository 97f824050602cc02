package net.veldedor.lct.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.room.Room;

import net.veldedor.lct.room.AppDatabase;
import net.veldedor.lct.room.Travel;
import net.veldedor.lct.stubs.AdBanner;

/**
 * The application: holds the database and the travel handed from one screen to the next.
 */
public class App extends Application {

    /**
     * Set before opening the map or the travel dialog; each of them takes it and clears it.
     */
    public static Travel selectedTravel;

    public static AppDatabase db;

    /**
     * Recording interval in seconds until another is saved in the settings; one of their entries.
     */
    public static String defaultInterval = "10";

    /**
     * Builds the database on the first call only; queries may run on the main thread.
     */
    public static AppDatabase getDb(Context context) {
        if (db == null) {
            db = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "lct.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return db;
    }

    public static void loadAd(LinearLayout footer, Activity activity) {
        footer.addView(new AdBanner(activity));
    }
}
