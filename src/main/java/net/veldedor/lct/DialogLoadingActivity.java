package net.veldedor.lct;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import net.veldedor.lct.application.App;
import net.veldedor.lct.room.Travel;

/**
 * Loads every stored history into an "all" travel and hands it to the map screen.
 */
public class DialogLoadingActivity extends BaseActivity {

    DialogLoadingActivity _this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);

        this._this = this;

        _loadMapAllHistory();
    }

    private void _loadMapAllHistory(){

        // Posted to the main-thread handler, so the database read runs after onCreate returns
        // rather than inside it.
        _h.post(new Runnable() {
            @Override
            public void run() {
                App.selectedTravel = new Travel();
                App.selectedTravel.setupAll();
                // The map screen takes this list as is for an "all" travel instead of querying by
                // travel id.
                App.selectedTravel.histories = App.getDb(_this).getHisotryDao().findAll();

                Intent intent = new Intent(_this, LocationMapActivity.class);
                startActivityForResult(intent, 3000);
                // Finishing here keeps this loading screen out of the back stack behind the map.
                _this.finish();
            }
        });
    }
}
