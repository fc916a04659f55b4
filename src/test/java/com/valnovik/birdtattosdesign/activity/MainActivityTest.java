package com.valnovik.birdtattosdesign.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.valnovik.birdtattosdesign.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends BackendTest {

    @Test
    public void startsWithTitleAndThreePagesInStepWithTheNavigation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals("Bird Tattoos Design", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, pager.getAdapter().getCount());

        activity.findViewById(R.id.navigation_favorite).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_categories, navigation.getSelectedItemId());
    }
}
