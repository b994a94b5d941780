/*
 * Feeds a ViewPager one page per MediaItem. Each page inflates an image view, loads the item's
 * image URL into it and reports clicks on the page to an optional listener. instantiateItem adds
 * each page view to the container and returns that same view as the page key, destroyItem removes
 * it, and isViewFromObject matches pages by identity. The list is kept as passed, not copied, so a
 * change to it has to be followed by notifyDataSetChanged.
 */
package ar.com.dorderio.mobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.api.model.MediaItem;
import ar.com.dorderio.mobile.util.ImageWrapper;

import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {

    private static final String TAG = MediaPagerAdapter.class.getSimpleName();

    public interface OnClickMediaPager {
        void onClickMedia(MediaItem mediaItem);
    }

    private final List<MediaItem> mItems;
    private final Context mContext;
    private final OnClickMediaPager mListener;

    public MediaPagerAdapter(Context context,
                             List<MediaItem> items,
                             OnClickMediaPager listener) {
        this.mContext = context;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The item is captured as final so each page's click reports its own item.
        final MediaItem item = mItems.get(position);
        // attachToRoot is false because the view is added to the container explicitly below, while
        // the container still supplies its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_media_item, container, false);
        ImageView image = view.findViewById(R.id.media_item_image);
        ImageWrapper.load(mContext, item.getImageUrl(), image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed, in which case clicks are ignored.
                if (mListener != null) {
                    mListener.onClickMedia(item);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
