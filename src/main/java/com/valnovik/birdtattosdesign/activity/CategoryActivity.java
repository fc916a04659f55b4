/*
 * Lists the wallpapers of one category in a two-column grid that can be sorted by likes or views,
 * with a banner ad below it. onCreate reads the category id and name from the launching intent,
 * starts getData and sets up the ads. The response is kept in category, prepareData copies its
 * wallpapers into a new itemList, and initRecyclerView attaches a fresh WallpaperAdapter. The sort
 * menu items reorder itemList in place and then rebuild the adapter. The activity owns any AdView
 * it creates and destroys it in onDestroy.
 */
package com.valnovik.birdtattosdesign.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.adapter.WallpaperAdapter;
import com.valnovik.birdtattosdesign.model.Category;
import com.valnovik.birdtattosdesign.model.Wallpaper;
import com.valnovik.birdtattosdesign.utils.Constant;
import com.valnovik.birdtattosdesign.utils.Injector;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView imgNotFound;
    /**
     * prepareData replaces this list with a new instance on each successful load, while sorting
     * reorders it in place.
     */
    List<Object> itemList = new ArrayList<>();
    Category category;
    SwipeRefreshLayout swipeRefreshLayout;
    Banner startAppBanner;
    /**
     * Overwritten from the intent extra in onCreate before the first request; getStringExtra gives
     * null when the extra is absent.
     */
    private String categoryID = "";
    private WallpaperAdapter adapter;
    private RelativeLayout bannerContainer;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        recyclerView = findViewById(R.id.recycler_view);
        imgNotFound = findViewById(R.id.not_found);
        swipeRefreshLayout = findViewById(R.id.swip_refresh);
        bannerContainer = findViewById(R.id.banner_container);
        startAppBanner = findViewById(R.id.startAppBanner);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // The spinner stays on until the first getData callback arrives.
        swipeRefreshLayout.setRefreshing(true);
        categoryID = getIntent().getStringExtra(Constant.STR_CATEGORY_ID);
        getSupportActionBar().setTitle(getIntent().getStringExtra(Constant.STR_CATEGORY_NAME));

        getData();

        // Ad setup runs right after the request is enqueued and does not depend on its response.
        setupAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.category_item_menu, menu);
        // Returns true so the sort menu is shown, without calling super.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up is routed through onBackPressed so it behaves exactly like the back button.
            this.onBackPressed();
            return true;
        } else if (id == R.id.action_sort_by_like) {
            // Sorts in descending order of likes. Example: likes 5, 12 and 0 become 12, 5, 0. Any
            // entry that is not a Wallpaper counts as 0. parseInt expects each like count to be a
            // decimal integer string.
            Collections.sort(this.itemList, new Comparator<Object>() {
                public int compare(final Object object1, final Object object2) {
                    int a = 0;
                    if (object1 instanceof Wallpaper) a = Integer.parseInt(((Wallpaper) object1).getTotalLikes());
                    int b = 0;
                    if (object2 instanceof Wallpaper) b = Integer.parseInt(((Wallpaper) object2).getTotalLikes());
                    return Integer.compare(b, a);
                }
            });
            // The adapter is rebuilt so the grid shows the new order.
            initRecyclerView();
        } else if (id == R.id.action_sort_by_view) {
            // Same ordering rule as the likes sort, applied to the view counts.
            Collections.sort(this.itemList, new Comparator<Object>() {
                public int compare(final Object object1, final Object object2) {
                    int a = 0;
                    if (object1 instanceof Wallpaper) a = Integer.parseInt(((Wallpaper) object1).getTotalViews());
                    int b = 0;
                    if (object2 instanceof Wallpaper) b = Integer.parseInt(((Wallpaper) object2).getTotalViews());
                    return Integer.compare(b, a);
                }
            });
            initRecyclerView();
        }
        // Returns super's result even after a sort has been handled.
        return super.onOptionsItemSelected(item);
    }

    private void getData() {
        // The request sends the publisher name, the package name with dots turned into hyphens
        // (a.b.c becomes a-b-c) and the category id.
        Injector.wallpaperService()
                .getWallpaperByCatID(getResources().getString(R.string.publisher_name), getPackageName().replace('.', '-'), categoryID)
                .enqueue(new Callback<Category>() {
                    @Override
                    public void onResponse(Call<Category> call, Response<Category> response) {
                        // Kept in a field because prepareData reads it.
                        category = response.body();
                        // Retrofit gives a null body for non-success responses, so those show the
                        // not-found image.
                        if (category == null) {
                            imgNotFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        } else {
                            imgNotFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            prepareData();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Category> call, Throwable t) {
                        // On failure the previous itemList stays as it was, but it is hidden.
                        t.printStackTrace();
                        imgNotFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    public void prepareData() {
        // A new list is used, so a previous adapter keeps its old list. The caller has already
        // checked that category is non-null.
        itemList = new ArrayList<>();
        // addAll needs getWallpapers to return a non-null list.
        itemList.addAll(category.getWallpapers());
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager lLayout = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(lLayout);
        adapter = new WallpaperAdapter(this, itemList);
        recyclerView.setAdapter(adapter);
    }

    private void setupAds() {
        // In StartApp mode the layout's StartApp banner is shown. Otherwise an AdMob banner is
        // built in code, and the StartApp banner is hidden.
        if (Constant.DEFAULT_ADS_TYPE.equals(Constant.ADS_OPTION_STARTAPP)) {
            startAppBanner.setVisibility(View.VISIBLE);
        } else {
            startAppBanner.setVisibility(View.GONE);

            //consent sdk
            AdRequest request = ConsentSDK.getAdRequest(this);

            // The banner unit id is stored by MainActivity.getAdmobAds. When it is empty, no
            // AdView is created and adView stays null, which onDestroy checks for.
            String adMobBannerId = Prefs.getString(Constant.Banner, "");
            if (!adMobBannerId.isEmpty()) {
                adView = new AdView(this);
                // A smart banner adapts to the screen width.
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(adMobBannerId);
                adView.loadAd(request);
                // FILL_PARENT is the older name for MATCH_PARENT, so the banner spans the
                // container's width.
                RelativeLayout.LayoutParams adParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerContainer.addView(adView, adParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity goes away; this is skipped when no banner was
        // created.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

}
