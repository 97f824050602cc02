/*
 * Checks that the settings dialog shows the stored interval_second, display_log, http_url and
 * http_method values. It also checks that Save writes the edited values back and finishes, and
 * that Close finishes without writing. Each test reaches the dialog from the main screen's setting
 * button.
 */
package net.veldedor.lct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class DialogSettingActivityTest extends ScreenTestBase {

    /**
     * Starts the main screen with location permission, clicks its setting button and takes the
     * dialog it started.
     */
    DialogSettingActivity open() {
        MainActivity main = startMain(true);
        main.findViewById(R.id.setting).performClick();
        return next(main, DialogSettingActivity.class);
    }

    @Test
    public void showsTheStoredSettingsAndSaveStoresAllFour() {
        u.setPrefStr(app, "interval_second", "20");
        u.setPrefStr(app, "display_log", "0");
        u.setPrefStr(app, "http_url", "http://127.0.0.1:8080/points");
        u.setPrefStr(app, "http_method", "2");
        DialogSettingActivity dialog = open();

        Spinner interval = dialog.findViewById(R.id.interval);
        // Eighteen interval entries, the first "5\tseconds" and the last "90\tseconds"; the stored
        // "20" is found at position 3.
        assertEquals(18, interval.getCount());
        assertEquals("5\tseconds", interval.getItemAtPosition(0));
        assertEquals("90\tseconds", interval.getItemAtPosition(17));
        assertEquals(3, interval.getSelectedItemPosition());
        CheckBox displayLog = dialog.findViewById(R.id.display_log);
        assertFalse(displayLog.isChecked());
        assertEquals("http://127.0.0.1:8080/points", ((TextView) dialog.findViewById(R.id.http_url)).getText().toString());
        // http_method "2" shows as the POST button.
        assertTrue(((RadioButton) dialog.findViewById(R.id.http_method_post)).isChecked());

        interval.setSelection(17);
        // Lets the spinner's selection be delivered before the form is saved.
        idle();
        displayLog.setChecked(true);
        ((TextView) dialog.findViewById(R.id.http_url)).setText("http://127.0.0.1:9090/in");
        dialog.findViewById(R.id.http_method_get).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.http_method_post)).isChecked());
        dialog.findViewById(R.id.save).performClick();

        // The stored values are bare numbers and codes, not labels: "90\tseconds" is saved as "90"
        // and GET as "1".
        assertEquals("90", u.getPrefStr(app, "interval_second"));
        assertEquals("1", u.getPrefStr(app, "display_log"));
        assertEquals("http://127.0.0.1:9090/in", u.getPrefStr(app, "http_url"));
        assertEquals("1", u.getPrefStr(app, "http_method"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void startsFromTheDefaultsAndCloseStoresNothing() {
        DialogSettingActivity dialog = open();

        Spinner interval = dialog.findViewById(R.id.interval);
        // With nothing stored, the dialog shows App.defaultInterval "10", the log switched on and
        // no HTTP sending.
        assertEquals("10\tseconds", interval.getSelectedItem());
        assertTrue(((CheckBox) dialog.findViewById(R.id.display_log)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.http_method_no)).isChecked());

        interval.setSelection(0);
        idle();
        ((CheckBox) dialog.findViewById(R.id.display_log)).setChecked(false);
        dialog.findViewById(R.id.http_method_post).performClick();
        dialog.findViewById(R.id.close).performClick();

        assertTrue(dialog.isFinishing());
        // Each key reads as it did before the dialog opened, so Close wrote none of the edits.
        assertEquals("", u.getPrefStr(app, "interval_second"));
        assertEquals("", u.getPrefStr(app, "display_log"));
        assertEquals("", u.getPrefStr(app, "http_method"));
    }
}
