/*
 * Runs the app's screens under Robolectric against a MockWebServer and checks what they show,
 * store and start. Before each test the dispatcher is set and Constant.BASE_URL is pointed at the
 * server, so every Retrofit request the screens make lands there. Answers come back on the main
 * looper, so tests call await to run that looper until a condition holds. prefs renders the whole
 * store sorted, so the stored keys can be compared as one string.
 */
package com.valnovik.birdtattosdesign.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.model.Wallpaper;
import com.valnovik.birdtattosdesign.utils.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

// The server answers the paths put in answers (JSON, ' for "), and 404 to the rest.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The path tail for package-keyed requests: the publisher segment, then the app's package with
     * its dots turned into hyphens.
     */
    static final String APP = "valnovik/com-valnovik-birdtattosdesign";
    /**
     * The two %s slots fill youtubeID and admobPublisherId; adShow "3" should end up stored as the
     * int 3.
     */
    static final String ADS = "{'appId':'app','interstitial':'int','splash':'spl','reward':'rew','banner':'ban','adShow':'3',"
            + "'publisherEmail':'mail','youtubeID':'%s','privacyPolicy':'pp','privacyPolicyUrl':'url','admobPublisherId':'%s'}";
    /**
     * Two apps, so the about list with its two banner spaces has four rows.
     */
    static final String APPS = "[{'name':'Wolf','packageName':'a.wolf'},{'name':'Rose','packageName':'a.rose'}]";
    /**
     * The store link for this app's own package, which rate and share should both use.
     */
    static final String STORE_PAGE = Constant.STORE_URL + "com.valnovik.birdtattosdesign";
    /**
     * As a JUnit rule, the server starts before each test and shuts down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the dispatcher reads it on the server's thread while the test writes to
     * it.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void pointAtServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getPath());
                // Single quotes in the constants become double quotes here; a path with no answer
                // gets 404, which Retrofit hands to onResponse with a null body.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        // url("/") ends in a slash, as Retrofit needs, and Injector reads this field on every
        // request, so the new value takes effect at once.
        Constant.BASE_URL = server.url("/").toString();
        // Reset here because some tests switch to the startapp option.
        Constant.DEFAULT_ADS_TYPE = Constant.ADS_OPTION_ADMOB;
    }

    // The app's callbacks run on the main looper.
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds 10 ms apart, about five seconds, idling the main looper each time so
        // queued callbacks run before the condition is checked.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) return;
        }
        fail("timed out");
    }

    @SuppressWarnings("unchecked")
    static View item(RecyclerView list, int position) {
        // Builds and binds a fresh holder outside of layout, so a row's views can be read and
        // clicked without the list being measured; the view type is asked first so mixed lists
        // inflate the right layout.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static View page(MainActivity activity, int position, int id) {
        // FragmentPagerAdapter tags each page's fragment with the pager id and the position, so
        // this finds only pages the pager has already created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView().findViewById(id);
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup runs create, start and resume, so the requests made on creation are already sent
        // when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    static CategoryActivity startCategory() {
        // Starts the category screen for id 2 named Owls, with the same extras CategoryAdapter
        // sends.
        return Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra(Constant.STR_CATEGORY_ID, "2")
                .putExtra(Constant.STR_CATEGORY_NAME, "Owls")).setup().get();
    }

    static String prefs() {
        // TreeMap sorts the keys, so the string has a fixed order to compare.
        return new TreeMap<>(Prefs.getAll()).toString();
    }

    @Test
    public void mainStartsWithTitleAndPagesInStepWithNavigationAndMenu() {
        MainActivity activity = start(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("Bird Tattoos Design", activity.<Toolbar>findViewById(R.id.toolbar).getTitle());
        assertEquals(3, pager.getAdapter().getCount());
        // Favourites is the third navigation item, so the pager should move to index 2.
        activity.findViewById(R.id.navigation_favorite).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager the other way should select the matching navigation item.
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_categories, activity.<BottomNavigationView>findViewById(R.id.navigation).getSelectedItemId());
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void admobWayStoresEveryFieldButNotOnAnErrorStatusNorAnEmptyAdShow() throws Exception {
        // A value stored first shows whether a failed load leaves the store alone.
        Prefs.putString(Constant.AppID, "old");
        start(MainActivity.class);
        // With no answers, all three of the main screen's requests get 404; the extra idling gives
        // their callbacks time to run, and only the old app id may remain.
        await(() -> server.getRequestCount() == 3);
        for (int i = 0; i < 30; i++, Thread.sleep(10)) shadowOf(getMainLooper()).idle();
        assertEquals("{app_id=old}", prefs());

        // The admob way asks by publisher alone, with ads index 1.
        answers.put("/ads/valnovik/1", String.format(ADS, "yt", "pub"));
        MainActivity activity = start(MainActivity.class);
        await(() -> "yt".equals(Constant.YOUTUBE_API_KEY));
        // Every Ads field lands under its own key, adShow as a number.
        assertEquals("{ad_show=3, admob_publisher_id=pub, app_id=app, banner=ban, interstitial=int, privacy_policy=pp, "
                + "privacy_policy_url=url, publisher_email=mail, reward=rew, splash=spl, youtube_id=yt}", prefs());
        // consentSDK is a private field read by reflection; it is set on the admob way and left
        // null on the other, as the next test checks.
        assertNotNull(getField(activity, "consentSDK"));

        // An empty adShow must leave the stored 3 in place; the new YouTube key shows that the
        // response was handled.
        answers.put("/ads/valnovik/1", String.format(ADS, "yt2", "pub").replace("'3'", "''"));
        start(MainActivity.class);
        await(() -> "yt2".equals(Constant.YOUTUBE_API_KEY));
        assertEquals(3, Prefs.getInt(Constant.AD_SHOW, 0));
    }

    @Test
    public void startAppWayAsksByPackageStoresItsPartAndAnEmptyYoutubeIdKeepsTheKey() throws Exception {
        // The startapp way asks by publisher and package; the ad unit ids are not stored, only
        // adShow and the publisher details.
        Constant.DEFAULT_ADS_TYPE = Constant.ADS_OPTION_STARTAPP;
        Constant.YOUTUBE_API_KEY = "kept";
        answers.put("/ads/" + APP + "/1", String.format(ADS, "", "pub"));
        MainActivity activity = start(MainActivity.class);
        await(() -> Prefs.getInt(Constant.AD_SHOW, 0) == 3);
        assertEquals("{ad_show=3, admob_publisher_id=pub, app_id=app, privacy_policy=pp, privacy_policy_url=url, "
                + "publisher_email=mail, youtube_id=}", prefs());
        // An empty youtubeID is stored as empty but leaves the key in Constant unchanged.
        assertEquals("kept", Constant.YOUTUBE_API_KEY);
        assertNull(getField(activity, "consentSDK"));
    }

    @Test
    public void backOnceShowsTheToastAndTwiceFinishes() {
        MainActivity activity = start(MainActivity.class);
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The second back press is expected to exit the process; this security manager allows
        // everything else but turns System.exit into a SecurityException, so the test survives to
        // check that the activity is finishing.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException();
            }
        });
        try {
            activity.onBackPressed();
            fail();
        } catch (SecurityException exitRefused) {
            assertTrue(activity.isFinishing());
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void homeListsTheWallpapersAndAFavouriteIsListedUntilToggledOff() throws Exception {
        // The counts should fill the likes_views format as "5 likes · 9 views".
        answers.put("/wallpapers/" + APP, "[{'id':'1','totalLikes':'5','totalViews':'9'}]");
        MainActivity activity = start(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView home = (RecyclerView) page(activity, 0, R.id.recycler_view);
        await(() -> home.getAdapter() != null);
        assertEquals("5 likes · 9 views", ((TextView) item(home, 0).findViewById(R.id.info)).getText().toString());
        // Tapping the toggle on a freshly bound row writes this wallpaper into the stored
        // favourites.
        item(home, 0).findViewById(R.id.favorite).performClick();
        // Showing the favourites page makes it read the store again, so the new favourite appears.
        pager.setCurrentItem(2);
        RecyclerView favorites = (RecyclerView) page(activity, 2, R.id.recycler_view);
        assertEquals(1, favorites.getAdapter().getItemCount());
        item(favorites, 0).findViewById(R.id.favorite).performClick();
        // Leaving and returning reloads the favourites; now empty, the page shows its not-found
        // image.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, page(activity, 2, R.id.not_found).getVisibility());
    }

    @Test
    public void categoryTapOpensItsWallpapersAndHomeErrorShowsNotFound() throws Exception {
        // Only categories are answered, so the home page's wallpapers request gets 404 and shows
        // not found, while the categories page lists Owls.
        answers.put("/categories/" + APP, "[{'id':'7','name':'Owls'}]");
        MainActivity activity = start(MainActivity.class);
        RecyclerView list = (RecyclerView) page(activity, 1, R.id.recycler_view);
        View homeNotFound = page(activity, 0, R.id.not_found);
        await(() -> list.getAdapter() != null && homeNotFound.getVisibility() == View.VISIBLE);
        item(list, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row's Intent should carry the category id and name as extras.
        assertEquals("7 Owls", intent.getStringExtra(Constant.STR_CATEGORY_ID) + " " + intent.getStringExtra(Constant.STR_CATEGORY_NAME));
    }

    @Test
    public void categoryListsItsWallpapersSortsThemAndShowsNotFoundOnAnError() throws Exception {
        // No answer yet, so the category request gets 404 and the screen shows not found.
        CategoryActivity failed = startCategory();
        await(() -> failed.imgNotFound.getVisibility() == View.VISIBLE);
        // The three wallpapers are ordered so that neither sort leaves them as sent: by likes, id
        // 3 with 30 comes first, and by views, id 2 with 50 comes first.
        answers.put("/categories/" + APP + "/2", "{'id':'2','name':'Owls','wallpapers':[{'id':'1','totalLikes':'10','totalViews':'5'},"
                + "{'id':'2','totalLikes':'2','totalViews':'50'},{'id':'3','totalLikes':'30','totalViews':'20'}]}");
        CategoryActivity activity = startCategory();
        await(() -> activity.recyclerView.getAdapter() != null);
        // The action bar title comes from the name extra.
        assertEquals("Owls", activity.getSupportActionBar().getTitle());
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_like);
        assertEquals("30", ((Wallpaper) activity.itemList.get(0)).getTotalLikes());
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_view);
        assertEquals("50", ((Wallpaper) activity.itemList.get(0)).getTotalViews());
    }

    @Test
    public void categoryBannerIsStartAppsOrAnAdViewOnceItsIdIsStored() {
        // With no banner id stored, no AdView is added.
        assertEquals(0, startCategory().<ViewGroup>findViewById(R.id.banner_container).getChildCount());
        // Once a banner id is stored, the admob way adds an AdView and hides the StartApp banner;
        // switching the option shows the StartApp banner and adds nothing to the container.
        Prefs.putString(Constant.Banner, "ca-app-pub-1/5");
        CategoryActivity activity = startCategory();
        assertTrue(activity.<ViewGroup>findViewById(R.id.banner_container).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.startAppBanner.getVisibility());
        Constant.DEFAULT_ADS_TYPE = Constant.ADS_OPTION_STARTAPP;
        activity = startCategory();
        assertEquals(View.VISIBLE, activity.startAppBanner.getVisibility());
        assertEquals(0, activity.<ViewGroup>findViewById(R.id.banner_container).getChildCount());
    }

    @Test
    public void aboutListsTheAppsWithTwoBannerSpacesOrNotFound() throws Exception {
        // An empty array and a body that is not JSON both end in not found, the first as an empty
        // list and the second as a parse failure.
        answers.put("/apps/valnovik", "[]");
        AboutActivity empty = start(AboutActivity.class);
        await(() -> empty.imgNotFound.getVisibility() == View.VISIBLE);
        answers.put("/apps/valnovik", "not json");
        AboutActivity failed = start(AboutActivity.class);
        await(() -> failed.imgNotFound.getVisibility() == View.VISIBLE);
        answers.put("/apps/valnovik", APPS);
        AboutActivity activity = start(AboutActivity.class);
        await(() -> activity.recyclerView.getAdapter() != null);
        // Two apps plus two banner spaces make four rows.
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        // Rose sits at position 1 right after Wolf, so no banner space comes before it, and its
        // row opens Rose's store page.
        item(activity.recyclerView, 1).performClick();
        assertEquals(Constant.STORE_URL + "a.rose", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutPrivacyButtonOpensTheStoredUrlOnlyAndMenuRatesAndShares() {
        AboutActivity activity = start(AboutActivity.class);
        // With no policy URL stored, the button starts nothing.
        activity.findViewById(R.id.btn_privacy_policy).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Prefs.putString(Constant.PRIVACY_POLICY_URL, "https://p.example/privacy");
        activity.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals("https://p.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        // Rate opens this app's own store page; share wraps a text Intent in a chooser whose
        // EXTRA_INTENT holds the app name and the store link.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bird Tattoos Design " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutSearchNarrowsTheAppsByNameAndClearingBringsAllBack() throws Exception {
        answers.put("/apps/valnovik", APPS);
        AboutActivity activity = start(AboutActivity.class);
        await(() -> activity.recyclerView.getAdapter() != null);
        MenuItem item = activity.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_search);
        // Expanding the item gives its SearchView; setting a query without submitting still has to
        // filter, and the filter runs off the main thread, hence the await.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery("rose", false);
        await(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        // An empty query brings back all four rows, banner spaces included.
        search.setQuery("", false);
        await(() -> activity.recyclerView.getAdapter().getItemCount() == 4);
    }
}
