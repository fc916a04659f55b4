/*
 * Reuses HomeFragment's loading, refresh and not-found handling for categories, swapping only the
 * request and the adapter. The callback is typed to Category, so showItems receives Category
 * items, which CategoryAdapter casts when it binds them.
 */
package com.valnovik.birdtattosdesign.fragment;

import android.support.v7.widget.RecyclerView;

import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.adapter.CategoryAdapter;
import com.valnovik.birdtattosdesign.model.Category;
import com.valnovik.birdtattosdesign.utils.Injector;

import java.util.List;

/**
 * The app's categories; tapping one opens its wallpapers.
 */
public class CategoryFragment extends HomeFragment {

    @Override
    void getData() {
        Injector.wallpaperService()
                .getCategories(getString(R.string.publisher_name), packageKey())
                .enqueue(new ListCallback<Category>());
    }

    @Override
    RecyclerView.Adapter createAdapter(List<Object> items) {
        return new CategoryAdapter(getContext(), items);
    }
}
