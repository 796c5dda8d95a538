/*
 * Checks the display size once per process against the supported screen sizes, passing the shorter
 * side first and the longer side second so that orientation does not matter, for example 720 and
 * then 1280 for a 1280×720 display. On failure it shows a long toast and finishes the activity
 * without setting the flag, so the check runs again next time.
 */
package com.game.runner;

import android.app.Activity;
import android.view.Display;
import android.widget.Toast;

import com.game.runner.screen.ScreenSize;

public class DeviceChecker {
    private static boolean deviceChecked = false;

    public static void checkDevice(Activity activity) {
        // Locking the class means concurrent callers cannot both pass the flag test before it is
        // set.
        synchronized (DeviceChecker.class) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (!deviceChecked) {
                int width = display.getWidth();
                int height = display.getHeight();
                int smaller = width > height ? height : width;
                int bigger = width > height ? width : height;
                if (!ScreenSize.setCurrent(smaller, bigger)) {
                    Toast.makeText(activity.getApplicationContext(), "DONOT SUPPORT YOUR DEVICE!", Toast.LENGTH_LONG).show();
                    activity.finish();
                    return;
                }
                deviceChecked = true;
            }
        }
    }

}
