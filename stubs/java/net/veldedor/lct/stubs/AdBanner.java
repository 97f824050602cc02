/*
 * Stand-in for the ad service's banner. The ad service is not rebuilt here: this plain grey bar
 * marked "Ad" only shows where the banner goes, loads nothing and sends nothing.
 */
package net.veldedor.lct.stubs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {

    public AdBanner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
