/*
 * Shows the stored favourites through HomeFragment's list handling, with no network call at all.
 */
package com.valnovik.birdtattosdesign.fragment;

import com.valnovik.birdtattosdesign.utils.Helper;

/**
 * The wallpapers marked as favourite. They are read again each time the page is shown, since the
 * marks change on the other pages.
 */
public class FavoriteFragment extends HomeFragment {

    @Override
    void getData() {
        showItems(Helper.getFavorites());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // recyclerView is null until onCreateView has run, and the hint can arrive before that,
        // when getData would touch views that are not set yet.
        if (isVisibleToUser && recyclerView != null) getData();
    }
}
