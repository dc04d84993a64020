/*
 * Lists PrayerTimeModel entries as cards, each showing the model's title and time in two text
 * views.
 */
package com.veldania.niskaaram;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.niskaaram.model.PrayerTimeModel;

import java.util.List;

public class RVAdapterCommercial extends
        RecyclerView.Adapter<RVAdapterCommercial.PersonViewHolder> {

    /**
     * Not assigned here; it must be set before the RecyclerView lays out, because getItemCount and
     * onBindViewHolder read it directly.
     */
    List<PrayerTimeModel> prayerTimes;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Keeps the card's views, looked up once per inflated row so binding avoids repeated
     * findViewById.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleView;
        TextView timeView;
        ImageView iconView;

        PersonViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            titleView = (TextView) itemView.findViewById(R.id.tvText);
            timeView = (TextView) itemView.findViewById(R.id.tvbno);
            iconView = (ImageView) itemView.findViewById(R.id.imgvw);
        }
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, while attachToRoot is false because
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_example, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        // Only the two text views are filled per position; cardView and iconView keep whatever the
        // layout gave them.
        personViewHolder.titleView.setText(prayerTimes.get(i).getTitle());
        personViewHolder.timeView.setText(prayerTimes.get(i).getTime());
    }

    @Override
    public int getItemCount() {
        return prayerTimes.size();
    }
}
