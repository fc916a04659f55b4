/*
 * Binds a list of categories to one-line text rows and turns a tap into an Intent carrying the
 * category's id and name. The list is held as plain Objects and each item is cast to Category when
 * bound, so it must hold only Category items.
 */
package com.valnovik.birdtattosdesign.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovik.birdtattosdesign.activity.CategoryActivity;
import com.valnovik.birdtattosdesign.model.Category;
import com.valnovik.birdtattosdesign.utils.Constant;

import java.util.List;

/**
 * The categories by name; tapping one opens its wallpapers in CategoryActivity.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> itemList;

    public CategoryAdapter(Context context, List<Object> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The built-in one-line layout's root is itself a TextView, which is why onBindViewHolder
        // casts itemView straight to TextView; the empty anonymous subclass is there because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener can capture it; an item that is not a Category throws
        // ClassCastException here.
        final Category category = (Category) itemList.get(position);
        ((TextView) holder.itemView).setText(category.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are strings taken from the backend's category, under the keys that
                // CategoryActivity is started with.
                context.startActivity(new Intent(context, CategoryActivity.class)
                        .putExtra(Constant.STR_CATEGORY_ID, category.getId())
                        .putExtra(Constant.STR_CATEGORY_NAME, category.getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
