/*
 * Shows one media item as a single image inside a fragment. newInstance stores the item and a
 * fallback image URL in the arguments bundle, onCreate reads them back into fields, and
 * onCreateView inflates the layout and passes the chosen URL to ImageWrapper for loading.
 */
package ar.com.dorderio.mobile.fragment.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.api.model.MediaItem;
import ar.com.dorderio.mobile.util.ImageWrapper;

public class MediaImageFragment extends Fragment {
    private static final String TAG = MediaImageFragment.class.getSimpleName();
    private static final String MEDIA_ITEM = "mediaItem";
    private static final String MEDIA_ITEM_DEFAULT_URL = "mediaItemDefaultUrl";

    /**
     * Taken from the host activity in onCreate and later handed to the image loader, so it is only
     * set once the fragment is attached and created.
     */
    private Context mContext;
    private MediaItem mMediaItem;
    private String mDefaultImageUrl;

    public MediaImageFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given media item.
     */
    public static MediaImageFragment newInstance(MediaItem mediaItem, String defaultImageUrl) {
        MediaImageFragment fragment = new MediaImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(MEDIA_ITEM, mediaItem);
        args.putString(MEDIA_ITEM_DEFAULT_URL, defaultImageUrl);
        // Arguments are kept by the fragment manager when the fragment is recreated, so onCreate
        // reads the values back from the bundle instead of relying on fields set here.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        if (getArguments() != null) {
            mMediaItem = (MediaItem) getArguments().getSerializable(MEDIA_ITEM);
            mDefaultImageUrl = getArguments().getString(MEDIA_ITEM_DEFAULT_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_media_item, container, false);
        ImageView image = rootView.findViewById(R.id.media_item_image);

        // The item's own image is used when it is non-null and non-empty. A null or zero-length
        // URL falls back to the default passed to newInstance.
        String url = mMediaItem.getImageUrl() != null && !mMediaItem.getImageUrl().isEmpty() ? mMediaItem.getImageUrl() : mDefaultImageUrl;
        ImageWrapper.load(mContext, url, image);

        return rootView;
    }
}
