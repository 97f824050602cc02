package net.veldedor.lct;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: Robolectric plays the phone, grants the location permission, starts
 * the launcher screen, reports the GPS points of -Dlocations and prints what the screen shows.
 * Run alone with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends ScreenTestBase {

    @Test
    public void start() {
        MainActivity main = startMain(true);
        int second = 0;
        for (String point : System.getProperty("locations", "35.0116,135.7681 35.0120,135.7690").trim().split("\\s+")) {
            if (point.isEmpty()) continue;
            String[] latLon = point.split(",");
            feed(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]), second);
            second += 10;
        }

        System.out.println("== " + main.getTitle() + " ==");
        ListView list = main.findViewById(R.id.travels);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(MainActivityTest.text(row, R.id.title) + " | " + MainActivityTest.text(row, R.id.date)
                    + " | " + MainActivityTest.text(row, R.id.comment));
        }
        TextView log = main.findViewById(R.id.log);
        if (log.getVisibility() == View.VISIBLE) {
            System.out.print("-- log --\n" + log.getText());
        }
        LinearLayout footer = main.findViewById(R.id.footer);
        System.out.println("-- footer: " + ((TextView) footer.getChildAt(0)).getText());
    }
}
