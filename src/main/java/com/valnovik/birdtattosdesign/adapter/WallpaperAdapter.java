/*
 * Binds wallpapers to grid cards, loading each image with Picasso and showing counts and a
 * favourite toggle. The adapter keeps no favourite state itself: each bind reads the stored
 * favourites through Helper, and a tap writes back through Helper and then rebinds every card so
 * the icons match what is stored.
 */
package com.valnovik.birdtattosdesign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.model.Wallpaper;
import com.valnovik.birdtattosdesign.utils.Helper;

import java.util.List;

/**
 * A card per wallpaper: its picture, likes and views, and a toggle that marks it as favourite.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> itemList;

    public WallpaperAdapter(Context context, List<Object> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Wallpaper wallpaper = (Wallpaper) itemList.get(position);
        View view = holder.itemView;
        Picasso.with(context).load(wallpaper.getImage()).into((ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.info)).setText(
                context.getString(R.string.likes_views, wallpaper.getTotalLikes(), wallpaper.getTotalViews()));
        // contains relies on Wallpaper.equals, which compares ids only, so a stored copy with
        // older counts still matches; the whole stored list is read and parsed for every bound
        // card.
        final boolean favorite = Helper.getFavorites().contains(wallpaper);
        ((ImageView) view.findViewById(R.id.favorite)).setImageResource(favorite ? R.drawable.favorite_on : R.drawable.favorite_off);
        view.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the flag captured at bind time;
                // notifyDataSetChanged then rebinds, so the captured flag is fresh again before
                // the next tap.
                Helper.setFavorite(wallpaper, !favorite);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
