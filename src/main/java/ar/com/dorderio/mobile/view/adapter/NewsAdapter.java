/*
 * Binds News items to rows in one of two layouts chosen by the constructor's layout size, with an
 * optional header row at position 0. When the header is enabled, every adapter position is shifted
 * by one: getItemCount adds one, getItem and the click handler subtract one, and getItemViewType
 * and onBindViewHolder treat position 0 as the header. Each item row shows a title, a relative
 * time, a thumbnail and a video badge. Where the layout has a share button, it logs the share and
 * opens the system chooser with the item's link. setHeaderEnabled does not notify the
 * RecyclerView, so the change shows only after the data is refreshed.
 */
package ar.com.dorderio.mobile.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.api.model.News;
import ar.com.dorderio.mobile.util.ImageWrapper;
import ar.com.dorderio.mobile.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * Values for the layoutSize argument; any value other than LAYOUT_SIZE_BIG is treated as the
     * small layout.
     */
    public static final int LAYOUT_SIZE_SMALL = 1;
    public static final int LAYOUT_SIZE_BIG = 2;

    /**
     * Integer.MIN_VALUE keeps the header's view type apart from the item types 1 and 2.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_ITEM_COMPLETE = 2;
    private static final int TYPE_ITEM_SMALL = 1;

    private final Context mContext;
    private final List<News> mNews;
    private final OnNewsItemSelectedListener mListener;
    private final int mLayoutSize;

    private boolean mHeaderEnabled = false;

    public NewsAdapter(Context context, List<News> news, int layoutSize, OnNewsItemSelectedListener listener) {
        mContext = context;
        mNews = news;
        mListener = listener;
        mLayoutSize = layoutSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_news_header, parent, false);
        } else if(viewType == TYPE_ITEM_COMPLETE) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_news_item_large, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_news_item, parent, false);
        }

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (mHeaderEnabled && position == 0) {
            return; // don't do anything for the header view holder
        }

        final News item = getItem(position);
        holder.mTitle.setText(item.getTitle().trim());

        // When the timestamp parses, it is shown relative to the current time at minute
        // resolution; when it yields null, the raw string is shown instead.
        Date time = TimeUtil.parseTimestamp(item.getTime());

        if (time != null) {
            holder.mTime.setText(DateUtils.getRelativeTimeSpanString(time.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        } else {
            holder.mTime.setText(item.getTime());
        }

        // Only the big layout fills in the program and subtitle and loads the "Grande" thumbnail,
        // while the small layout loads the "Chico" thumbnail.
        if (mLayoutSize == LAYOUT_SIZE_BIG) {
            holder.mProgram.setText(item.getShortTitle());
            holder.mSubtitle.setText(item.getCaption().trim());
            ImageWrapper.load(mContext, item.getThumbnailUrl("Grande"), holder.mImage);
        } else {
            ImageWrapper.load(mContext, item.getThumbnailUrl("Chico"), holder.mImage);
        }

        // The badge is set on every bind, so a recycled holder never keeps another item's video
        // state.
        holder.mVideoBadge.setVisibility(item.containsVideo() ? View.VISIBLE : View.GONE);

        // The button is present only in layouts that contain that view id; otherwise findViewById
        // leaves the field null.
        if (holder.mShareButton != null) {
            // The listener is replaced on each bind and captures the item bound at that moment, so
            // a recycled row shares its current item.
            holder.mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsManager.getInstance().trackShare(null, item.getLinkUrl());

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, item.getLinkUrl());
                    mContext.startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.share)));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With the header on, 10 news items give 11 rows.
        return mHeaderEnabled ? mNews.size() + 1 : mNews.size();
    }

    private News getItem(int position) {
        // With the header on, adapter position 1 maps to mNews index 0.
        int localPosition = mHeaderEnabled ? position - 1 : position;
        return mNews.get(localPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderEnabled && position == 0) {
            return TYPE_HEADER;
        } else if(mLayoutSize == LAYOUT_SIZE_BIG) {
            return TYPE_ITEM_COMPLETE;
        } else {
            return TYPE_ITEM_SMALL;
        }
    }

    public void setHeaderEnabled(boolean enabled) {
        mHeaderEnabled = enabled;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ImageView mImage;
        private TextView mProgram;
        private TextView mSubtitle;
        public TextView mTitle;
        public TextView mTime;
        private ImageButton mShareButton;
        private View mVideoBadge;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImage = view.findViewById(R.id.news_item_image);
            mProgram = view.findViewById(R.id.news_item_program);
            mTime = view.findViewById(R.id.news_item_time);
            mTitle = view.findViewById(R.id.news_item_title);
            mSubtitle = view.findViewById(R.id.news_item_subtitle);
            mShareButton = view.findViewById(R.id.news_item_share_button);
            mVideoBadge = view.findViewById(R.id.news_item_video_badge);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Reports an index into the news list, not an adapter position, so the
                        // header offset is removed here.
                        mListener.onNewsItemSelected(mHeaderEnabled ? getAdapterPosition() - 1 : getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnNewsItemSelectedListener {
        void onNewsItemSelected(int position);
    }
}
