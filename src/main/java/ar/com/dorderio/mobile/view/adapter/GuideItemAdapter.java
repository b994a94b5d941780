/*
 * Binds a list of GuideItem entries to rows that show a title and a start time, highlighting at
 * most one selected row. The selected position is stored here and changed from outside through
 * setSelectedPosition and clearSelection. Neither call notifies the RecyclerView, so a row's
 * highlight changes only when that row is next bound. Row taps go to the optional listener as
 * adapter positions.
 */
package ar.com.dorderio.mobile.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.api.model.GuideItem;

import java.util.List;

public class GuideItemAdapter extends RecyclerView.Adapter<GuideItemAdapter.ViewHolder> {
    private final Context mContext;
    private final List<GuideItem> mGuideItems;
    private final OnItemSelectedListener mListener;
    /**
     * Index of the highlighted row, or RecyclerView.NO_POSITION when no row is selected.
     */
    private int mSelectedPosition;

    public GuideItemAdapter(Context context, List<GuideItem> guideItems, OnItemSelectedListener listener) {
        mContext = context;
        mGuideItems = guideItems;
        mListener = listener;
        mSelectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_guide_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GuideItem item = mGuideItems.get(position);
        holder.mTitle.setText(item.getTitle());

        // The start string is read as hours from its first two characters and minutes from the
        // rest, so "0930" gives 9 and 30 and is shown as "09:30". A string with fewer than three
        // characters or with non-digits throws.
        int hour = Integer.parseInt(item.getStart().substring(0, 2));
        int minutes = Integer.parseInt(item.getStart().substring(2, item.getStart().length()));
        holder.mHour.setText(String.format("%02d:%02d", hour, minutes));

        // Both branches set a color, so a recycled holder never keeps the highlight of an earlier
        // row.
        if (position == mSelectedPosition) {
            holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ligthGray));
        } else {
            holder.mView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    @Override
    public int getItemCount() {
        return mGuideItems.size();
    }

    public void setSelectedPosition(int index) {
        this.mSelectedPosition = index;
    }

    public void clearSelection() {
        mSelectedPosition = RecyclerView.NO_POSITION;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView mTitle;
        public TextView mHour;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.guide_item_title);
            mHour = view.findViewById(R.id.guide_item_hour);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        // getAdapterPosition can return NO_POSITION while a layout change is
                        // pending, and that value is passed on unchanged.
                        mListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
