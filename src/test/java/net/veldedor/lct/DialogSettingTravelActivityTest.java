/*
 * Drives the travel dialog in its two modes. Opened from the main screen's new travel button, it
 * creates a travel. Opened from a list row's setting view, it edits or deletes that row's travel.
 * The tests cover the stored fields, a blank name being refused, the edit form surviving
 * recreation, and delete with its confirmation. Delete removes the travel's histories while other
 * travels' rows stay. The main screen's list is checked after each change to show the change
 * reached it.
 */
package net.veldedor.lct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.veldedor.lct.application.App;
import net.veldedor.lct.room.Travel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogSettingTravelActivityTest extends ScreenTestBase {

    /**
     * The new travel button clears App.selectedTravel before starting the dialog, so it opens in
     * create mode.
     */
    DialogSettingTravelActivity openNew(MainActivity main) {
        main.findViewById(R.id.new_travel).performClick();
        return next(main, DialogSettingTravelActivity.class);
    }

    /**
     * Builds the first row's view and clicks its setting view, which selects that row's travel
     * before the dialog starts.
     */
    DialogSettingTravelActivity openEdit(MainActivity main) {
        ListView list = main.findViewById(R.id.travels);
        list.getAdapter().getView(0, null, list).findViewById(R.id.setting).performClick();
        return next(main, DialogSettingTravelActivity.class);
    }

    @Test
    public void newTravelIsRegisteredUnderTodaysDateAndListed() {
        MainActivity main = startMain(true);
        DialogSettingTravelActivity dialog = openNew(main);

        TextView name = dialog.findViewById(R.id.name);
        // The name is prefilled with today's date, as u.getYmd("/", null) formats it.
        assertEquals(u.getYmd("/", null), name.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.comment).getVisibility());
        // Delete stays hidden while creating, since nothing exists to delete yet.
        assertEquals(View.GONE, dialog.findViewById(R.id.delete).getVisibility());

        name.setText("Harbour walk");
        ((TextView) dialog.findViewById(R.id.comment)).setText("by the sea");
        dialog.findViewById(R.id.register).performClick();

        List<Travel> travels = App.db.getTravelDao().findAll();
        assertEquals(1, travels.size());
        assertEquals("Harbour walk", travels.get(0).name);
        assertEquals(today, travels.get(0).ymd);
        // num is stored as 1 here, as for the travel made by recording in MainActivityTest.
        assertEquals(1, travels.get(0).num);
        assertEquals("by the sea", travels.get(0).comment);
        assertTrue(dialog.isFinishing());
        // The main list already shows the new travel when the dialog finishes.
        assertEquals(1, ((ListView) main.findViewById(R.id.travels)).getAdapter().getCount());
    }

    @Test
    public void blankNameStoresNothing() {
        MainActivity main = startMain(true);
        DialogSettingTravelActivity dialog = openNew(main);

        ((TextView) dialog.findViewById(R.id.name)).setText("");
        dialog.findViewById(R.id.register).performClick();

        assertEquals(dialog.getString(R.string.msg_input_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.db.getTravelDao().findAll().size());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void editShowsAndUpdatesNameAndComment() {
        Travel travel = storeTravel("Kyoto", "20200101");
        travel.comment = "temples";
        App.db.getTravelDao().update(travel);
        MainActivity main = startMain(true);
        DialogSettingTravelActivity dialog = openEdit(main);
        // The dialog took the selected travel and cleared App.selectedTravel on opening, so
        // nothing later can rely on that field.
        assertNull(App.selectedTravel);

        TextView name = dialog.findViewById(R.id.name);
        TextView comment = dialog.findViewById(R.id.comment);
        assertEquals("Kyoto", name.getText().toString());
        assertEquals("temples", comment.getText().toString());
        name.setText("Kyoto in spring");
        comment.setText("temples and tea");
        dialog.findViewById(R.id.register).performClick();

        Travel stored = App.db.getTravelDao().findAll().get(0);
        assertEquals("Kyoto in spring", stored.name);
        assertEquals("temples and tea", stored.comment);
        // Editing leaves the travel's ymd unchanged.
        assertEquals("20200101", stored.ymd);
        ListView list = main.findViewById(R.id.travels);
        // The row shows the new name, so the save reached the main screen's adapter.
        assertEquals("Kyoto in spring", MainActivityTest.text(list.getAdapter().getView(0, null, list), R.id.title));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void editFormRebuiltOnRotationStillEditsItsTravel() {
        storeTravel("Kyoto", "20200101");
        MainActivity main = startMain(true);
        ListView list = main.findViewById(R.id.travels);
        list.getAdapter().getView(0, null, list).findViewById(R.id.setting).performClick();
        // recreate() destroys and rebuilds the dialog as a rotation would; App.selectedTravel is
        // already cleared by then, so the rebuilt form must still know its travel.
        DialogSettingTravelActivity dialog = nextController(main, DialogSettingTravelActivity.class).recreate().get();

        // Still in edit mode, so delete is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.delete).getVisibility());
        ((TextView) dialog.findViewById(R.id.name)).setText("Kyoto in spring");
        dialog.findViewById(R.id.register).performClick();

        List<Travel> travels = App.db.getTravelDao().findAll();
        // Register after recreation updates the one travel instead of adding a second.
        assertEquals(1, travels.size());
        assertEquals("Kyoto in spring", travels.get(0).name);
    }

    @Test
    public void deleteAsksFirstThenRemovesTheTravelAndItsHistories() {
        // Osaka and its history are the control and must survive the deletion of Kyoto.
        Travel other = storeTravel("Osaka", "20200102");
        storeHistory(other, "090000", "34.69", "135.50");
        Travel travel = storeTravel("Kyoto", "20200103");
        storeHistory(travel, "100000", "35.01", "135.76");
        storeHistory(travel, "100010", "35.02", "135.77");
        MainActivity main = startMain(true);
        // Row 0 is Kyoto, the newer travel, since the list shows the newest first.
        DialogSettingTravelActivity dialog = openEdit(main);

        dialog.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(confirm);
        assertEquals(dialog.getString(R.string.msg_confirm_delete), shadow.getTitle().toString());
        assertEquals("Kyoto", shadow.getMessage().toString());
        assertEquals(dialog.getString(R.string.title_cancel), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Cancel closes only the confirmation: both travels and all three histories remain.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, App.db.getTravelDao().findAll().size());
        assertEquals(3, App.db.getHisotryDao().findAll().size());

        dialog.findViewById(R.id.delete).performClick();
        confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("OK", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // OK deletes Kyoto with its two histories; idle lets the work the click posted run before
        // checking.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<Travel> travels = App.db.getTravelDao().findAll();
        assertEquals(1, travels.size());
        assertEquals("Osaka", travels.get(0).name);
        assertEquals(0, App.db.getHisotryDao().findByTravelId(travel.id).size());
        assertEquals(1, App.db.getHisotryDao().findByTravelId(other.id).size());
        // The main list drops the deleted travel too.
        assertEquals(1, ((ListView) main.findViewById(R.id.travels)).getAdapter().getCount());
        assertTrue(dialog.isFinishing());
    }
}
