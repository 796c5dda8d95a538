// Stand-in for an outside SDK (ad/plugin service) that the game starts first thing in
// MainActivity.onCreate. The service is not rebuilt: the call only logs what was asked.
package com.a.a;

import android.app.Activity;
import android.util.Log;

public final class a {

    public static void a(Activity activity) {
        Log.i("SDK", "plugin service start requested");
    }
}
