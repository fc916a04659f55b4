/*
 * Lists the publisher's apps mixed with blank banner places, choosing a layout per item and
 * narrowing the list by name. Two references are kept: allItems is the full list given at
 * construction and is never reassigned, while itemList is what is shown and is swapped by the
 * filter's publishResults. Both start as the same list object, so nothing is copied until a filter
 * runs.
 */
package com.valnovik.birdtattosdesign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.model.MoreApp;
import com.valnovik.birdtattosdesign.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * A card per app of the publisher, which opens its store page, and an empty space per
 * BannerSpace. The filter narrows the apps by name.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private List<Object> allItems;
    private List<Object> itemList;

    public MoreAppAdapter(Context context, List<Object> itemList) {
        this.context = context;
        this.allItems = itemList;
        this.itemList = itemList;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
        // directly; anything that is not a MoreApp, such as a BannerSpace, gets the banner-space
        // layout.
        return itemList.get(position) instanceof MoreApp ? R.layout.item_wallpaper : R.layout.item_banner_space;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Banner spaces have nothing to bind, so they keep their inflated empty layout.
        if (!(itemList.get(position) instanceof MoreApp)) return;
        final MoreApp app = (MoreApp) itemList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.info)).setText(app.getName());
        // The app card reuses the wallpaper card's layout, with the app name in its info text and
        // the icon in its image.
        Picasso.with(context).load(app.getIcon()).into((ImageView) holder.itemView.findViewById(R.id.image));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openStore(context, app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case: the query "Ro" becomes "ro", so an app named "Rose" is
                // kept and "Wolf" is dropped, and banner spaces are dropped too because they are
                // not MoreApp.
                String query = constraint.toString().toLowerCase();
                List<Object> found = new ArrayList<>();
                // Always scans allItems, not the list now shown, so widening a query brings back
                // items that a narrower one hid.
                for (Object item : allItems) {
                    // An empty query brings every item back, the banner spaces too.
                    if (query.isEmpty() || item instanceof MoreApp
                            && ((MoreApp) item).getName().toLowerCase().contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread after performFiltering's background work,
                // so the shown list is only swapped here; allItems stays whole for the next query.
                itemList = (List<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
