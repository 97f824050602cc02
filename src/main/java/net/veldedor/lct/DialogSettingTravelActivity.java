package net.veldedor.lct;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

import net.veldedor.lct.application.App;
import net.veldedor.lct.common.Utils;
import net.veldedor.lct.room.Travel;

/**
 * Edit form when App.selectedTravel was set before opening, otherwise a form that creates a new
 * travel.
 */
public class DialogSettingTravelActivity extends BaseActivity {

    DialogSettingTravelActivity _this;
    Utils _u = new Utils();

    TextView _name;
    TextView _comment;
    Travel _travel;
    Date _date;

    private boolean isEdit() {
        return _travel != null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting_travel);

        this._this = this;

        _name = findViewById(R.id.name);
        _comment = findViewById(R.id.comment);

        // Taken and cleared right away, so a later open without a selection always starts a new
        // travel; a form rebuilt later (e.g. on rotation) finds its travel again by the saved id.
        _travel = App.selectedTravel;
        App.selectedTravel = null;
        if (_travel == null && savedInstanceState != null) {
            long savedId = savedInstanceState.getLong("travel_id", -1);
            for (Travel travel : App.getDb(this).getTravelDao().findAll()) {
                if (travel.id == savedId) {
                    _travel = travel;
                }
            }
        }
        if (this.isEdit()) {
            _name.setText(_travel.name);
            _comment.setText(_travel.comment);
        } else {
            // Creation time is fixed here; the same date fills the default name and the stored
            // ymd.
            _date = Calendar.getInstance().getTime();
            // Default name uses "/" separators, while the stored ymd below uses none.
            _name.setText(_u.getYmd("/", _date));
            findViewById(R.id.delete).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClickRegister(View v) {
        String name = _name.getText().toString();

        // Blank names are rejected with a toast and nothing is written.
        if(_u.isBlank(name)) {
            _u.toastLong(_this,_this.getString(R.string.msg_input_name));
            return;
        }

        if(this.isEdit()) {
            _travel.name = name;
            _travel.comment = _comment.getText().toString();
            App.db.getTravelDao().update(_travel);
            // Edit refreshes only the travel list, while create and delete use the fuller
            // refreshTravels.
            MainActivity.getInstance().refreshTravelsOnly();
            this.finish();
        } else {

            findViewById(R.id.comment).setVisibility(View.GONE);

            Travel travel = new Travel();
            travel.name = name;
            travel.ymd = _u.getYmd("",_date);
            travel.num = 1L;
            travel.comment = _comment.getText().toString();
            App.db.getTravelDao().insert(travel);
            MainActivity.getInstance().refreshTravels();

            this.finish();
        }
    }


    public void onClickDelete(View v) {

        _u.confirmDialog(
                _this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Histories of the travel are deleted before the travel row itself.
                        int hisRes = App.db.getHisotryDao().delete_by_travel_id(_travel.id);
                        _u.log("1 del result history ===>" + hisRes);

                        int traRes = App.db.getTravelDao().delete(_travel.id);
                        _u.log("2 del result travel ===>" + traRes);

                        MainActivity.getInstance().refreshTravels();

                        _this.finish();
                    }
                },
                null,
                true,
                _this.getString(R.string.msg_confirm_delete),
                _travel.name,
                "OK",
                _this.getString(R.string.title_cancel),
                R.drawable.icon_trash_32);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.isEdit()) {
            outState.putLong("travel_id", _travel.id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
