/*
 * Ad listener that writes a debug log line, tagged GameAdListener, each time the banner it is
 * attached to reports that an ad has loaded.
 */
package com.fenrotor.Game.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class GameAdListener extends AdListener {
    private static final String TAG = "GameAdListener";
    private Context mContext;

    public GameAdListener(Context context)
    {
        mContext=context;
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "onAdLoaded");
    }
}
