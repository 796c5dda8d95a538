// Stand-in for the outside ad / leaderboard / more-games SDK that MainActivity and GameWorld
// call. The services are not rebuilt: each call only logs what was asked.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class a {

    private static final String TAG = "SDK";

    public static void a(Context context) {
        Log.i(TAG, "SDK start requested");
    }

    public static void a(String appId) {
        Log.i(TAG, "app id set: " + appId);
    }

    public static void a() {
        Log.i(TAG, "SDK release requested");
    }

    public static void d() {
        Log.i(TAG, "more games requested");
    }

    public static void e() {
        Log.i(TAG, "leaderboard requested");
    }

    public static void f() {
        Log.i(TAG, "pause ad requested");
    }

    public static void g() {
        Log.i(TAG, "exit requested");
    }
}
