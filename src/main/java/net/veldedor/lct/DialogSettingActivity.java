package net.veldedor.lct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import net.veldedor.lct.application.App;
import net.veldedor.lct.common.Utils;

/**
 * Settings dialog for the tracking interval, log display and HTTP sending; nothing is stored until
 * Save is pressed.
 */
public class DialogSettingActivity extends BaseActivity {

    DialogSettingActivity _this;
    Spinner spInterval;
    Utils _u = new Utils();
    /**
     * Stays -1 when the stored interval matches no list entry; Save then leaves the stored
     * interval unchanged.
     */
    int selectedIndex = -1;

    CheckBox chkDisplayLog;
    EditText etHttpUrl;
    RadioGroup rgHttpMethod;
    RadioButton rbHttpNo;
    RadioButton rbHttpGet;
    RadioButton rbHttpPost;

    /**
     * Holds "0", "1" or "2" for the none, GET and POST radio buttons; written to preferences only
     * on Save.
     */
    String prefHttpMethod = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);

        this._this = this;

        spInterval = findViewById(R.id.interval);
        chkDisplayLog = findViewById(R.id.display_log);
        etHttpUrl = findViewById(R.id.http_url);
        rgHttpMethod = findViewById(R.id.http_method_group);
        rbHttpNo = findViewById(R.id.http_method_no);
        rbHttpGet = findViewById(R.id.http_method_get);
        rbHttpPost = findViewById(R.id.http_method_post);

        String prefInterval = _u.getPrefStr(_this, "interval_second", App.defaultInterval);
        // Throws NumberFormatException if the stored value is not a whole number.
        int intervalSec = Integer.parseInt(prefInterval);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The 18 entries cover 5 to 90 seconds in steps of 5, so only those stored values select
        // an entry.
        for (int i=0; i < 18; i++ ) {
            adapter.add(getIntervalByIndex(i) + "\t" + _this.getString(R.string.label_seconds));

            // Compared against the same derived value that Save writes, so index and stored
            // seconds stay in step.
            if (intervalSec == getIntervalByIndex(i)) {
                selectedIndex = i;
            }
        }

        spInterval.setAdapter(adapter);
        spInterval.setSelection(selectedIndex);
        spInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Defaults to "1", so the box starts checked unless something other than "1" was stored.
        String prefDisplayLog = _u.getPrefStr(_this, "display_log", "1");
        if ("1".equals(prefDisplayLog)) {
            chkDisplayLog.setChecked(true);
        }

        String prefHttpUrl = _u.getPrefStr(_this, "http_url","");
        etHttpUrl.setText(prefHttpUrl);

        prefHttpMethod = _u.getPrefStr(_this, "http_method", "0");
        // Any other stored value leaves all three radio buttons unchecked.
        if ("0".equals(prefHttpMethod)) { rbHttpNo.setChecked(true); }
        if ("1".equals(prefHttpMethod)) { rbHttpGet.setChecked(true); }
        if ("2".equals(prefHttpMethod)) { rbHttpPost.setChecked(true); }


        rgHttpMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                _u.log("====> " + checkedId);
                // All three are cleared first so exactly one ends up checked and matches
                // prefHttpMethod.
                rbHttpNo.setChecked(false);
                rbHttpGet.setChecked(false);
                rbHttpPost.setChecked(false);
                if (checkedId == R.id.http_method_no) { rbHttpNo.setChecked(true); prefHttpMethod = "0"; }
                if (checkedId == R.id.http_method_get) { rbHttpGet.setChecked(true); prefHttpMethod = "1"; }
                if (checkedId == R.id.http_method_post) { rbHttpPost.setChecked(true); prefHttpMethod = "2"; }
            }
        });


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClickSave(View v) {
        _u.log("======> selectedIndex : " + selectedIndex);
        if (selectedIndex != -1) {
            // Stores the seconds, not the index, e.g. index 3 is saved as "20".
            _u.setPrefStr(_this, "interval_second", getIntervalByIndex(selectedIndex) + "");
        }

        if (chkDisplayLog.isChecked()) {
            _u.setPrefStr(_this, "display_log", "1");
        } else {
            _u.setPrefStr(_this, "display_log", "0");
        }

        // http
        _u.setPrefStr(_this, "http_method", prefHttpMethod);
        _u.setPrefStr(_this, "http_url", etHttpUrl.getText().toString());

        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Index 0 gives 5 seconds and index 17 gives 90 seconds.
     */
    int getIntervalByIndex(int index){
        return (index+1) * 5;
    }
}
