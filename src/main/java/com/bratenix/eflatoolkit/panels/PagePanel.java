/*
 * Abstract base for a page: a RelativeLayout with the header at the top, a content panel below it,
 * an application bar, and, for non-premium users, a banner area at the bottom above the bar. The
 * content panel's bottom margin reserves space for the bar and, when not premium, for the banner.
 * The bar's height-change callback and a failed banner load both rewrite that margin. The static
 * mAdsDataFace must be set before any page is built, or no banner or interstitial is requested.
 * Interstitial state is static and shared by all pages: loading is throttled by the time of the
 * last showInterstitialAd.
 */
package com.bratenix.eflatoolkit.panels;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.appBar.OnBarHeightChangedListener;
import com.bratenix.eflatoolkit.classes.AdsDataFace;
import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class PagePanel implements Viewable{

	protected final Activity mActivity;
	
	private final PageHeader mPageHeader;
	private final RelativeLayout mContentPanel;
	private final RelativeLayout mAdsLayout;
	private final ApplicationBar mApplicationBar;
	
	private final RelativeLayout mMainContent;
	private final Context mContext;
	
	public RelativeLayout getContentPanel(){
		return mContentPanel;
	}
	
	public ApplicationBar getApplicationBar(){
		return mApplicationBar;
	}

	
	public PagePanel(Activity activity, String title){
		this.mActivity = activity;
		
		//set the color
		
		setStatusBarColor();
		
		mContext = activity.getApplicationContext();
		
		mPageHeader = new PageHeader(activity, title);
		// A generated id is needed so that the content panel's BELOW rule can reference the
		// header.
		mPageHeader.setId(View.generateViewId());
		
		mApplicationBar = new ApplicationBar(mContext);
		
		// The callback reads mAdsLayout and mContentPanel, which are assigned further down in this
		// constructor.
		mApplicationBar.setOnBarHeightChangedListener(new OnBarHeightChangedListener() {
			
			@Override
			public void onChanged(int height) {
				RelativeLayout.LayoutParams adsLps = (RelativeLayout.LayoutParams) mAdsLayout.getLayoutParams();
				adsLps.setMargins(0, 0, 0, height);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentPanel.getLayoutParams();
				// The content margin is the new bar height plus the smart-banner height, or the
				// bar height alone for premium users.
				layoutParams.setMargins(0, 0, 0, height + (!Settings.isPremium()?AdSize.SMART_BANNER.getHeightInPixels(mContext):0));
			}
		});
		
		
		mContentPanel = new RelativeLayout(mContext);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, mPageHeader.getId());
		// The bottom margin is the bar height converted by PixelHelper plus the banner height when
		// not premium, so the content ends above both.
		layoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, mApplicationBar.getBarHeight()) 
				+ (!Settings.isPremium()?AdSize.SMART_BANNER.getHeightInPixels(mContext):0));
		mContentPanel.setLayoutParams(layoutParams);
		
		
		RelativeLayout.LayoutParams layoutParamsAds = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsAds.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsAds.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, mApplicationBar.getBarHeight()));
		// Fixed at the smart-banner height and lifted by the bar height, so the banner sits
		// directly above the bar.
		layoutParamsAds.height = AdSize.SMART_BANNER.getHeightInPixels(mContext);
		mAdsLayout = new RelativeLayout(mContext);
		mAdsLayout.setLayoutParams(layoutParamsAds);
		
		
		mMainContent = new RelativeLayout(mContext);
		mMainContent.addView(mPageHeader);
		mMainContent.addView(mContentPanel);
		
		// Premium users never get the ads area, matching the premium-free margin above.
		if(!Settings.isPremium())
			mMainContent.addView(mAdsLayout);
			
		// The bar is added after the other children, so it is drawn over them.
		mApplicationBar.load(mMainContent);
		
		setAds();
		
		if(!Settings.isPremium())
			if(BillingHelper.getConstant() == null)
				new BillingHelper(mActivity);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBarColor(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = mActivity.getWindow();

	    	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    	// The status bar uses the theme color with its saturation changed by -0.11f.
	    	window.setStatusBarColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.11f));
	    }
	}
	
	@Override
	public View getAsView() {
		return mMainContent;
	}

	@Override
	public void load(ViewGroup viewGroup) {
		// Attaches only when the page has no parent, so repeated loads do nothing.
		if(mMainContent.getParent() == null)
			viewGroup.addView(mMainContent);
	}

	@Override
	public void unload() {
		if(mMainContent.getParent() != null)
			((ViewGroup)mMainContent.getParent()).removeView(mMainContent);
	}
	
	
	//Ads Block
	
	public static AdsDataFace mAdsDataFace = null;
	
	/**
	 * Also returns early if the ads area already holds a view, so one page never gets two banners.
	 */
	private void setAds(){
		if(mAdsDataFace == null){
			Log.e("PagePanel", "setAds: AdsDataFace is null", 
					new Throwable("AdsDataFace cannot be null."));
			return;
		}
		
		if(Settings.isPremium() || (mAdsLayout.getChildCount() > 0))
			return;
		
		AdRequest request =	new AdRequest.Builder().build();
				
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
		AdView adView = new AdView(mContext);
		adView.setAdUnitId(mAdsDataFace.getBannerAdID());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setLayoutParams(layoutParams);
		adView.loadAd(request);
		mAdsLayout.addView(adView);
			
		adView.setAdListener(new AdListener() {
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// On failure the banner is removed. The content then either reclaims the
					// banner space, by keeping only the bar margin, or shows the upgrade panel in
					// its place if an hour has passed since it was last shown.
					super.onAdFailedToLoad(errorCode);
						
					mAdsLayout.removeAllViews();
						
					if(!ProVerAdPanel.canShow()){
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentPanel.getLayoutParams();
						layoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, mApplicationBar.getBarHeight()));
					}
					else{
						ProVerAdPanel proVerAdPanel = new ProVerAdPanel(mContext);
						mAdsLayout.addView(proVerAdPanel);
						proVerAdPanel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The purchase screen opens only if a BillingHelper instance
								// exists.
								if(BillingHelper.getConstant() != null)
									BillingHelper.getConstant().showPurchaseScreen(mActivity);
							}
						});
							
						ProVerAdPanel.updateLastTime();
					}
				}
			});
		}
	//----------------------------------------------------------------------------
	
	private static InterstitialAd mInterstitialAd;
	
	public void loadInterstitialAd(){
		if(mAdsDataFace == null){
			Log.e("PagePanel", "setAds: AdsDataFace is null", 
					new Throwable("AdsDataFace cannot be null."));
			return;
		}
		
		// 60000 * 4 = 240000 ms, so a new load is skipped within four minutes of the last show.
		// mLastShowTime starts at 0, so the first call passes.
		if(Settings.isPremium() || ((System.currentTimeMillis() - mLastShowTime) < (60000 * 4)))
			return;
		
		// One interstitial is created lazily and shared by all pages, and its ad unit is set once.
		if(mInterstitialAd == null){
			mInterstitialAd = new InterstitialAd(mContext);
			mInterstitialAd.setAdUnitId(mAdsDataFace.getGecisAdID());
		}
		
		// Skips the request while one is in flight or an ad is already waiting, to avoid duplicate
		// loads.
		if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()){
			AdRequest request = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(request);
		}
	}
	
	private static long mLastShowTime;
	/**
	 * Shows only an already loaded ad, and records the time that throttles loadInterstitialAd.
	 */
	public static void showInterstitialAd(){
		if(mInterstitialAd == null)
			return;
		
		if(mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
			mLastShowTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * These Viewable members do not reach mMainContent: getId returns 0 and the setters ignore
	 * their input.
	 */
	@Override
	public int getId() {
		return 0;
	}

	@Override
	public void setEnabled(boolean enabled) {}

	@Override
	public void setId(int id) {}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {}

	@Override
	public void setVisibility(int visibility) {}
}
