/*
 * Drives GameAds' static banner calls on a started AppActivity and checks the banner's parent,
 * unit id and size, and its removal.
 */
package com.fenrotor.Game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.zentadex.iceadventure.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    @Test
    public void showsBannerWithStoredOrDefaultUnitIdAndHidesIt() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad layout is the content view's last child, added when the activity is created.
        ViewGroup adLayout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);

        GameAds.displayBannerAds();
        assertSame(adLayout, GameAds.getmAdView().getParent());
        assertEquals(activity.getString(R.string.ad_unit_id), GameAds.getmAdView().getAdUnitId());
        assertSame(AdSize.BANNER, GameAds.getmAdView().getAdSize());
        // This log line comes from the AdView stub, whose loadAd calls the listener at once.
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("GameAdListener").get(0).msg);

        // With a stored bannerId, the second display uses that unit. The child count of one shows
        // the old banner was replaced rather than added beside it.
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putString("bannerId", "unit-2").commit();
        GameAds.displayBannerAds();
        assertEquals("unit-2", GameAds.getmAdView().getAdUnitId());
        assertEquals(1, adLayout.getChildCount());

        GameAds.hideBannerAds();
        // Hiding twice must not fail; afterwards the view is null and the layout is empty.
        GameAds.hideBannerAds();
        assertNull(GameAds.getmAdView());
        assertEquals(0, adLayout.getChildCount());
    }
}
