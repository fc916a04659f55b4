/*
 * Hosts three pages (home, categories, favorites) in a ViewPager kept in step with a bottom
 * navigation bar. At startup it also loads ad and publisher settings from the ads service into
 * preferences. The two listeners mirror each other: picking a navigation item sets the pager page,
 * and a page change selects the navigation item. setupAds chooses getAdsByPackage or getAdmobAds
 * from the default ad type. Both store response fields under Constant keys that other screens read
 * later, such as the banner id in CategoryActivity and the privacy policy URL in AboutActivity.
 * Both may also replace the static Constant.YOUTUBE_API_KEY. Leaving the app takes two back
 * presses within two seconds.
 */
package com.valnovik.birdtattosdesign.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.adapter.ViewPagerAdapter;
import com.valnovik.birdtattosdesign.fragment.CategoryFragment;
import com.valnovik.birdtattosdesign.fragment.FavoriteFragment;
import com.valnovik.birdtattosdesign.fragment.HomeFragment;
import com.valnovik.birdtattosdesign.model.Ads;
import com.valnovik.birdtattosdesign.utils.Constant;
import com.valnovik.birdtattosdesign.utils.Helper;
import com.valnovik.birdtattosdesign.utils.Injector;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    AdView adView;
    RelativeLayout bannerContainer;
    private BottomNavigationView navigation;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Only set in getAdmobAds, and only when an AdMob publisher id has been stored.
     */
    private ConsentSDK consentSDK;
    /**
     * Positions 0, 1 and 2 match the order in which setupViewPager adds the fragments. Reordering
     * the pages means changing this listener and the navigation listener together.
     */
    private ViewPager.OnPageChangeListener mViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                // Selecting the item triggers the navigation listener, which then asks the pager
                // for the page it already shows.
                navigation.setSelectedItemId(R.id.navigation_home);
            } else if (position == 1) {
                navigation.setSelectedItemId(R.id.navigation_categories);
            } else if (position == 2) {
                navigation.setSelectedItemId(R.id.navigation_favorite);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_categories:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_favorite:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    return true;
            }
            // For unknown ids, returning false leaves the tapped item unselected.
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        setupViewPager(viewPager);

        setupAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The search filters the publisher's apps, so it is AboutActivity's alone.
        menu.findItem(R.id.action_search).setVisible(false);
        // Returns true so the menu is displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.action_rate) {
            Helper.rateApp(this);
        } else if (id == R.id.action_share) {
            Helper.shareApp(this);
        }
        // Every item still falls through to super's handling and result.
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the page indices that both listeners rely on.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), getResources().getString(R.string.fragment_home));
        adapter.addFragment(new CategoryFragment(), getResources().getString(R.string.fragment_categories));
        adapter.addFragment(new FavoriteFragment(), getResources().getString(R.string.fragment_favorite));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(mViewPagerOnPageChangeListener);
    }

    private void setupAds() {
        String publisherName = getResources().getString(R.string.publisher_name);
        String ads_index = getResources().getString(R.string.ads_index);

        // StartApp mode asks for settings by package name, hyphenated the same way as in
        // CategoryActivity. Any other mode uses the AdMob request.
        if (Constant.DEFAULT_ADS_TYPE.equals(Constant.ADS_OPTION_STARTAPP)) {
            getAdsByPackage(publisherName, getPackageName().replace('.', '-'), ads_index);
        } else {
            getAdmobAds(publisherName, ads_index);
        }
    }

    private void getAdmobAds(String publisherName, String ads_index) {
        Injector.adsService()
                .getAds(publisherName, ads_index)
                .enqueue(new Callback<Ads>() {
                    @Override
                    public void onResponse(Call<Ads> call, Response<Ads> response) {
                        // A null body, as Retrofit gives for error statuses, stores nothing, so
                        // the earlier preferences stay in force.
                        if (response.body() != null) {

                            // The ad unit ids are stored as returned. CategoryActivity reads the
                            // Banner key when it sets up its ads, so a new value only reaches
                            // screens created after this response.
                            Prefs.putString(Constant.AppID, response.body().getAppId());
                            Prefs.putString(Constant.Interstitial, response.body().getInterstitial());
                            Prefs.putString(Constant.Splash, response.body().getSplash());
                            Prefs.putString(Constant.Reward, response.body().getReward());
                            Prefs.putString(Constant.Banner, response.body().getBanner());
                            // AD_SHOW is stored as an int parsed from the response string; a
                            // missing or non-numeric one keeps the stored value.
                            try {
                                Prefs.putInt(Constant.AD_SHOW, Integer.parseInt(response.body().getAdShow()));
                            } catch (NumberFormatException ignored) {
                            }

                            Prefs.putString(Constant.PUBLISHER_EMAIL, response.body().getPublisherEmail());
                            Prefs.putString(Constant.YOUTUBE_ID, response.body().getYoutubeID());
                            Prefs.putString(Constant.PRIVACY_POLICY, response.body().getPrivacyPolicy());
                            Prefs.putString(Constant.PRIVACY_POLICY_URL, response.body().getPrivacyPolicyUrl());

                            // Your Admob PublisherId For GDPR consent
                            Prefs.putString(Constant.ADMOB_PUBLISHER_ID, response.body().getAdmobPublisherId());

                            // The key is read back from preferences rather than from the response.
                            // An empty stored value leaves the previous static key in place.
                            // Objects.equals only exists from KITKAT (API 19), so older devices
                            // use String.equals for the same check.
                            String youtube_api_key = Prefs.getString(Constant.YOUTUBE_ID, "");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (!Objects.equals(youtube_api_key, ""))
                                    Constant.YOUTUBE_API_KEY = youtube_api_key;
                            } else {
                                if (!"".equals(youtube_api_key))
                                    Constant.YOUTUBE_API_KEY = youtube_api_key;
                            }

                            // Check Consent if your publisherId is not empty
                            if (!"".equals(Prefs.getString(Constant.ADMOB_PUBLISHER_ID, ""))) {
                                // The default URL applies only when no privacy policy URL is
                                // stored.
                                String privacyPolicyUrl = Prefs.getString(Constant.PRIVACY_POLICY_URL, Constant.DEFAULT_PRIVACY_POLICY_URL);
                                consentSDK = new ConsentSDK.Builder(MainActivity.this)
                                        .addCustomLogTag("GDPR") // Add custom tag
                                        .addPrivacyPolicy(privacyPolicyUrl) // Add your privacy policy url
                                        .addPublisherId(Prefs.getString(Constant.ADMOB_PUBLISHER_ID, "")) // Add your admob publisher id
                                        .build();
                                // checkConsent runs the consent flow asynchronously and reports
                                // back through this callback.
                                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                                    @Override
                                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                                        ConsentSDK.isUserLocationWithinEea(MainActivity.this);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Ads> call, Throwable t) {
                        // String.valueOf turns a null message into "null", because Log.e needs a
                        // non-null message.
                        Log.e("Init Ads", String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * The StartApp path stores the app id, AD_SHOW and the publisher fields only. It stores no
     * AdMob unit ids or AdMob publisher id and skips the consent check.
     */
    private void getAdsByPackage(String publisherName, String packageName, String ads_index) {
        Injector.adsService()
                .getAdsByPackage(publisherName, packageName, ads_index)
                .enqueue(new Callback<Ads>() {
                    @Override
                    public void onResponse(Call<Ads> call, Response<Ads> response) {
                        if (response.body() != null) {
                            Prefs.putString(Constant.AppID, response.body().getAppId());
                            try {
                                // Same parsing rule as in getAdmobAds: a missing or non-numeric
                                // value keeps the stored int.
                                Prefs.putInt(Constant.AD_SHOW, Integer.parseInt(response.body().getAdShow()));
                            } catch (NumberFormatException ignored) {
                            }

                            Prefs.putString(Constant.PUBLISHER_EMAIL, response.body().getPublisherEmail());
                            Prefs.putString(Constant.YOUTUBE_ID, response.body().getYoutubeID());
                            Prefs.putString(Constant.PRIVACY_POLICY, response.body().getPrivacyPolicy());
                            Prefs.putString(Constant.PRIVACY_POLICY_URL, response.body().getPrivacyPolicyUrl());

                            // Your Admob PublisherId For GDPR consent
                            Prefs.putString(Constant.ADMOB_PUBLISHER_ID, response.body().getAdmobPublisherId());

                            String youtube_api_key = Prefs.getString(Constant.YOUTUBE_ID, "");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (!Objects.equals(youtube_api_key, ""))
                                    Constant.YOUTUBE_API_KEY = youtube_api_key;
                            } else {
                                if (!"".equals(youtube_api_key))
                                    Constant.YOUTUBE_API_KEY = youtube_api_key;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Ads> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Set on the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes this task's activities of the same affinity, and System.exit
            // then ends the process.
            this.finishAffinity();
            System.exit(0);
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Example: a second press 1.5 s after the first exits the app, while a press at 2.5 s
            // finds the flag cleared and shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
