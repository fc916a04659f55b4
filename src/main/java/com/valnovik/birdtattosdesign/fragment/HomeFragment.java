/*
 * Loads a list, then shows it in a two-column grid or shows a not-found image, and reloads it on
 * pull-to-refresh. Subclasses change only getData and createAdapter; every path ends in showItems,
 * which also stops the refresh spinner. ListCallback is an inner class, so its results reach the
 * showItems of the fragment that made the request.
 */
package com.valnovik.birdtattosdesign.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.adapter.WallpaperAdapter;
import com.valnovik.birdtattosdesign.model.Wallpaper;
import com.valnovik.birdtattosdesign.utils.Injector;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All the app's wallpapers; the other two pages load and show other items in the same way.
 */
public class HomeFragment extends Fragment {

    /**
     * Package-private so subclasses in this package can use them; all three are null until
     * onCreateView has run.
     */
    RecyclerView recyclerView;
    ImageView imgNotFound;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        imgNotFound = view.findViewById(R.id.not_found);
        swipeRefreshLayout = view.findViewById(R.id.swip_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The spinner shows from the first load, and showItems turns it off whether the load
        // succeeds, fails or comes back empty.
        swipeRefreshLayout.setRefreshing(true);
        // getData is called only after the views are found, because its callback, or the direct
        // call in FavoriteFragment, writes to them.
        getData();
        return view;
    }

    void getData() {
        Injector.wallpaperService()
                .getWallpapers(getString(R.string.publisher_name), packageKey())
                .enqueue(new ListCallback<Wallpaper>());
    }

    // The backend knows this app by its package name with dots turned into hyphens.
    String packageKey() {
        // For example, a package com.a.b becomes com-a-b.
        return getContext().getPackageName().replace('.', '-');
    }

    RecyclerView.Adapter createAdapter(List<Object> items) {
        return new WallpaperAdapter(getContext(), items);
    }

    void showItems(List<?> items) {
        // null stands for an error status or a failed call, both routed here by ListCallback.
        boolean empty = items == null || items.isEmpty();
        imgNotFound.setVisibility(empty ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the image shows.
        recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (!empty) {
            // A new layout manager and adapter are set on every load, so a refresh replaces the
            // whole list rather than updating it.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // Copying into a List<Object> lets one adapter type hold any item type, and later
            // changes to the source list never reach the adapter.
            recyclerView.setAdapter(createAdapter(new ArrayList<Object>(items)));
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    // A null body (an error status) or a failure shows the not-found image.
    class ListCallback<T> implements Callback<List<T>> {
        @Override
        public void onResponse(Call<List<T>> call, Response<List<T>> response) {
            // Retrofit delivers callbacks on Android's main thread, so the views can be touched
            // directly here.
            showItems(response.body());
        }

        @Override
        public void onFailure(Call<List<T>> call, Throwable t) {
            t.printStackTrace();
            showItems(null);
        }
    }
}
