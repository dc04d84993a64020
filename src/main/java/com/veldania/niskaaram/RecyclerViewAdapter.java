/*
 * Shows MyObject items as cards with a title in the meera.ttf font and an image loaded by Glide
 * from the item's resource id, with an extra label visible only on the card at position 11.
 * addItems appends to the list and rebinds all rows. The context given to the constructor supplies
 * both the font asset and the Glide request.
 */
package com.veldania.niskaaram;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.veldania.niskaaram.model.MyObject;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ContentViewHolder> {


    /**
     * Starts empty; addItems is the only method here that changes it.
     */
    private List<MyObject> items = new ArrayList<>();

    /**
     * Handed to every holder at creation; it stays null unless assigned.
     */
    private RecyclerViewAdapterCallBack callBack;

    private Context context;

    RecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public interface RecyclerViewAdapterCallBack {
    }

    @Override
    public RecyclerViewAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cards, parent, false);
        RecyclerViewAdapter.ContentViewHolder contentViewHolder = new ContentViewHolder(view, callBack);
        return contentViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ContentViewHolder holder, int position) {

        // bind runs before the visibility change, so the position-11 label shows on top of the
        // bound content; a recycled holder hides it again.
        holder.bind(items.get(position));
        if(position == 11){
            holder.adjustView.setVisibility(View.VISIBLE);
        } else {
            holder.adjustView.setVisibility(View.GONE);
        }

    }

    /**
     * Appends without removing duplicates, then notifyDataSetChanged rebinds every visible row
     * rather than only the new ones.
     */
    void addItems(List<MyObject> list){
        items.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        TextView adjustView ;
        private MyObject item;
        private RecyclerViewAdapter.RecyclerViewAdapterCallBack callBack;

        ContentViewHolder(View itemView, RecyclerViewAdapter.RecyclerViewAdapterCallBack callBack) {
            super(itemView);
            this.callBack = callBack;
            titleView = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            // Hidden or shown per position in onBindViewHolder, so a reused holder never keeps a
            // stale visibility.
            adjustView = (TextView) itemView.findViewById(R.id.adjest);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the item on the holder, loads the typeface from assets on each bind, and starts a
         * Glide load of the drawable resource id into imageView; Glide drops an earlier request on
         * the same view when the holder is reused.
         */
        void bind(MyObject item) {
            this.item = item;
            Typeface tf = Typeface.createFromAsset(context.getAssets(),"meera.ttf");
            titleView.setTypeface(tf);
            titleView.setText(item.getTitle());
            RequestBuilder<Drawable> request = Glide.with(context).load(Integer.valueOf(item.getImageResId()));
            // thumbnail(0.5f) asks for a half-size version to show while the full image loads.
            request.thumbnail(0.5f);
            request.into(imageView);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
