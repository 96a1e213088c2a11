/*
 * Shows and removes a single banner ad inside a layout that the constructor attaches over the
 * Cocos2d-x activity's content. All state is static, so the constructor must run first to set the
 * context and the layout. After that, displayBannerAds and hideBannerAds post their work to the UI
 * thread, so any thread can call them. Each display builds a fresh AdView and destroys any earlier
 * one.
 */
package com.fenrotor.Game.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentadex.iceadventure.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.AppActivity;

public class GameAds {
    private static final String TAG = "GoogleAds";
    private static Context mContext;
    private static AdView mAdView = null;
    private static SharedPreferences sharedPref;
    /**
     * The constructor and setAdLayout both change this one shared instance, and setAdLayout resets
     * its size and bottom rule. It then sizes the banner inside the container.
     */
    static final RelativeLayout.LayoutParams mAd_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private static RelativeLayout mAd_layout;

    public GameAds(Context context, RelativeLayout ad_layout)
    {
        mContext=context;
        mAd_layout=ad_layout;
        mAd_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((AppActivity)mContext).addContentView(mAd_layout, mAd_layout_params);
    }

    /**
     * The ad unit id comes from the Cocos2d-x preferences key bannerId when present, falling back
     * to the bundled resource string. setAdLayout runs before loadAd, so the view is already in
     * the hierarchy while the request loads.
     */
    public static void displayBannerAds()
    {
        ((AppActivity)mContext).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run()
                    {
                        if (mAdView != null)
                            mAdView.destroy();
                        mAdView = new AdView(mContext);
                        sharedPref = mContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                        mAdView.setAdUnitId(sharedPref.getString("bannerId",mContext.getResources().getString(R.string.ad_unit_id)));
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdListener(new GameAdListener(mContext));
                        setAdLayout();
                        mAdView.loadAd(new AdRequest.Builder().build());
                    }
                });
    }
    /**
     * Does nothing when no banner exists. Otherwise it detaches the banner from the layout before
     * destroying it, and clears the field so a later display starts fresh.
     */
    public static void hideBannerAds()
    {
        ((AppActivity)mContext).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mAdView != null) {
                            mAd_layout.removeView(mAdView);
                            mAdView.destroy();
                            mAdView.setVisibility(View.GONE);
                            mAdView = null;
                        }
                    }
                });
    }
    /**
     * @return the mAdView
     */
    public static AdView getmAdView() {
        return mAdView;
    }

    /**
     * @param mAdView the mAdView to set
     */
    public static void setmAdView(AdView mAdView) {
        GameAds.mAdView = mAdView;
    }

    public static void setAdLayout() {

        mAd_layout_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mAd_layout_params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mAd_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Removing every child first leaves at most one banner in the container.
        mAd_layout.removeAllViews();
        if(mAdView!=null)
            mAd_layout.addView(mAdView, mAd_layout_params);
    }

}
