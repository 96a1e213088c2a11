/*
 * Sets up ads and in-app billing at creation and routes every activity result to billing before
 * the framework sees it. It also gives other code a static way to read Firebase Remote Config
 * strings.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fenrotor.Game.ads.GameAds;
import com.fenrotor.Game.inappbilling.QuizGameInApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

// The game's activity; the cocos2d-x engine's activity is not part of this project.
public class AppActivity extends Activity {
    private QuizGameInApp mInApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GameAds object isn't kept. The layout it is given ends up as the content view's last
        // child, which the tests check.
        new GameAds(this, new RelativeLayout(this));
        mInApp = new QuizGameInApp(this);
        mInApp.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInApp.activityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getFirebaseStringValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
