package net.veldedor.lct;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.veldedor.lct.common.Utils;

class BaseActivity extends AppCompatActivity {

    final Handler _h = new Handler();

    Utils _u = new Utils();

    /**
     * Ends only this screen; whatever started it is left on the back stack.
     */
    public void onClickClose(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the system details page for this app's own package, e.g. "package:" plus the package
     * name, under request code 1000.
     */
    public void startAppSetting() {
        String packageUri = "package:" + getPackageName();
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageUri)), 1000);
    }
}
