/*
 * Builds MainActivity through its full lifecycle, then visits pager pages 2, 1 and 0, waiting on
 * each until its list has an adapter or its not-found view shows, and printing either a not-found
 * note or every row's text. Visiting them in descending order leaves page 0 current when the decor
 * view is drawn into an ARGB bitmap at its laid-out size.
 */
package com.valnovik.birdtattosdesign.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valnovik.birdtattosdesign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Starts the app (see README), prints what the main screen lists and draws it to target/main-screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        // setup() runs create, start, resume and visible, so the views have a size when drawn at
        // the end.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        System.out.println("Title: " + activity.<Toolbar>findViewById(R.id.toolbar).getTitle());
        for (int page = 2; page >= 0; page--) {
            // Passing false switches pages without the scroll animation.
            pager.setCurrentItem(page, false);
            RecyclerView list = (RecyclerView) AppTest.page(activity, page, R.id.recycler_view);
            View notFound = AppTest.page(activity, page, R.id.not_found);
            // Either condition counts as loaded: an attached adapter or a shown not-found view.
            AppTest.await(() -> list.getAdapter() != null || notFound.isShown());
            System.out.println("Page " + pager.getAdapter().getPageTitle(page) + (notFound.isShown() ? ": not found" : ":"));
            // The loop rechecks notFound, so a not-found page prints no rows even if an adapter is
            // set.
            for (int i = 0; !notFound.isShown() && i < list.getAdapter().getItemCount(); i++) {
                View item = AppTest.item(list, i);
                // A row is either itself a TextView or holds its text in the R.id.info child.
                System.out.println("  " + ((TextView) (item instanceof TextView ? item : item.findViewById(R.id.info))).getText());
            }
        }
        Thread.sleep(1000); // for the pictures
        AppTest.await(() -> true);
        View screen = activity.getWindow().getDecorView();
        // A zero width or height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or this
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
