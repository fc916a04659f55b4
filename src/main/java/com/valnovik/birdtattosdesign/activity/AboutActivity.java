/*
 * Shows the publisher's apps in a two-column grid, with a privacy policy button and a search
 * filter. onCreate wires the views and starts getData. Its asynchronous callback refills the
 * shared itemList, switches between the not-found image and the list, and builds a fresh adapter
 * through initRecyclerView. Pull-to-refresh repeats the same fetch. The search listener then
 * filters whichever adapter initRecyclerView created last.
 */
package com.valnovik.birdtattosdesign.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pixplicity.easyprefs.library.Prefs;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.adapter.MoreAppAdapter;
import com.valnovik.birdtattosdesign.model.BannerSpace;
import com.valnovik.birdtattosdesign.model.MoreApp;
import com.valnovik.birdtattosdesign.utils.Constant;
import com.valnovik.birdtattosdesign.utils.Helper;
import com.valnovik.birdtattosdesign.utils.Injector;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView imgNotFound;
    Context context;
    /**
     * One list instance is cleared and refilled on every fetch and handed to each new adapter. It
     * holds MoreApp entries followed by BannerSpace markers, so it is typed as Object.
     */
    List<Object> itemList = new ArrayList<>();
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnPrivacyPolicy;

    private MoreAppAdapter adapter;
    private GridLayoutManager lLayout;
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_about);

        toolbar = findViewById(R.id.toolbar);
        // The title is blanked so the toolbar shows only the up arrow and menu; the up arrow is
        // handled in onOptionsItemSelected by finishing.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        imgNotFound = findViewById(R.id.not_found);
        swipeRefreshLayout = findViewById(R.id.swip_refresh);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // Shows the spinner for the first load, started at the end of onCreate; both getData
        // callbacks turn it off again.
        swipeRefreshLayout.setRefreshing(true);

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from preferences, where MainActivity's ad setup stores it. When
                // none is stored, the default "" makes the click do nothing.
                String privacyPolicyUrl = Prefs.getString(Constant.PRIVACY_POLICY_URL, "");
                if (!privacyPolicyUrl.equals("")) {
                    // Opens the page in a Custom Tab whose toolbar uses the primary color.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(AboutActivity.this, Uri.parse(privacyPolicyUrl));
                }
            }
        });

        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The search view only exists once the menu is inflated, and queryTextListener reads this
        // field.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes this screen and returns true; every other item falls through to super's result
        // below.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(context, AboutActivity.class));
        } else if (id == R.id.action_rate) {
            Helper.rateApp(context);
        } else if (id == R.id.action_share) {
            Helper.shareApp(context);
        }
        return super.onOptionsItemSelected(item);
    }

    private void getData() {
        // The request is keyed by the publisher name resource. Retrofit runs it in the background
        // and delivers callbacks on the main thread on Android, so views are updated directly
        // here.
        Injector.moreAppService().getApps(getResources().getString(R.string.publisher_name)).enqueue(new Callback<List<MoreApp>>() {
            @Override
            public void onResponse(Call<List<MoreApp>> call, Response<List<MoreApp>> response) {
                List<MoreApp> items = response.body();
                // Clearing happens before the body is checked, so a null body, or an empty one,
                // leaves an empty list and the not-found state.
                itemList.clear();

                // Example: three apps from the server give a list of five, with apps at 0–2 and
                // banner spaces at 3 and 4.
                if (items != null && items.size() > 0) {
                    itemList.addAll(items);

                    /*Append two banner spaces at the end of the list */
                    itemList.add(itemList.size(), new BannerSpace());
                    itemList.add(itemList.size(), new BannerSpace());
                }

                if (itemList != null) {
                    // The list is made INVISIBLE rather than GONE, so it keeps its place in the
                    // layout while the image shows.
                    if (itemList.size() <= 0) {
                        imgNotFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        imgNotFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each successful fetch builds a new layout manager and adapter instead of
                        // notifying the existing one.
                        initRecyclerView();
                    }
                } else {
                    imgNotFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<MoreApp>> call, Throwable t) {
                // On failure itemList keeps its previous contents, but the list is hidden.
                t.printStackTrace();
                imgNotFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void initRecyclerView() {
        lLayout = new GridLayoutManager(context, 2);
        // Declares that item changes do not alter the RecyclerView's own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        // The adapter receives the same itemList reference that getData clears and refills.
        adapter = new MoreAppAdapter(context, itemList);
        recyclerView.setAdapter(adapter);
    }

    SearchView.OnQueryTextListener queryTextListener =
            new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit handling to the SearchView's default behavior.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // When the search view is collapsed, the unfiltered adapter is reattached.
                    // Otherwise the typed text is passed to the adapter's filter.
                    if (searchView.isIconified()) {
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.getFilter().filter(s);
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }
            };
}
