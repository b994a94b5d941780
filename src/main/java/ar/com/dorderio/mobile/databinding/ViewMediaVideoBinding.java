/*
 * Binds a layout with a FrameLayout root and one FrameLayout child, which bind finds by id and
 * keeps as a final field. Both inflate overloads funnel into bind after optionally attaching the
 * root to a parent.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class ViewMediaVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mediaItemVideo;

  private ViewMediaVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mediaItemVideo) {
    this.rootView = rootView;
    this.mediaItemVideo = mediaItemVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; addView attaches the root and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_media_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // With one required child, the only way out of the block is a missing media_item_video, so the
    // exception can name nothing else.
    missingId: {
      id = R.id.media_item_video;
      FrameLayout mediaItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemVideo == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new ViewMediaVideoBinding((FrameLayout) rootView, mediaItemVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
