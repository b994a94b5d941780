/*
 * Binds a player layout by finding eight child views by id and holding them, along with the
 * RelativeLayout root, in final public fields. Callers either inflate the layout, optionally
 * attaching it to a parent, and let inflate call bind, or call bind on a root they already have.
 * bind stops at the first id it cannot find and reports it by resource name, so a binding is
 * returned only when every child was found.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public final class ViewExoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar bufferingProgressBar;

  @NonNull
  public final TextView chromecastLabel;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final RelativeLayout playerContainer;

  /**
   * Looked up under the id player_view, whose spelling differs from the field name.
   */
  @NonNull
  public final SimpleExoPlayerView playerView;

  @NonNull
  public final RelativeLayout playingInChromecast;

  /**
   * Looked up under the id playing_pip_container.
   */
  @NonNull
  public final LinearLayout playingPipContainer;

  /**
   * Not a child found by id: bind fills it with rootView itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView stillImageView;

  private ViewExoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar bufferingProgressBar, @NonNull TextView chromecastLabel,
      @NonNull ImageButton playButton, @NonNull RelativeLayout playerContainer,
      @NonNull SimpleExoPlayerView playerView, @NonNull RelativeLayout playingInChromecast,
      @NonNull LinearLayout playingPipContainer, @NonNull RelativeLayout root,
      @NonNull ImageView stillImageView) {
    this.rootView = rootView;
    this.bufferingProgressBar = bufferingProgressBar;
    this.chromecastLabel = chromecastLabel;
    this.playButton = playButton;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
    this.playingInChromecast = playingInChromecast;
    this.playingPipContainer = playingPipContainer;
    this.root = root;
    this.stillImageView = stillImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params to the inflater; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // The id variable is overwritten before each lookup, so after a break it holds exactly the id
    // that returned null. For example, if playButton and stillImageView are both absent, the
    // message names playButton, checked third, and the block exits before stillImageView is
    // reached.
    missingId: {
      id = R.id.bufferingProgressBar;
      ProgressBar bufferingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgressBar == null) {
        break missingId;
      }

      id = R.id.chromecastLabel;
      TextView chromecastLabel = ViewBindings.findChildViewById(rootView, id);
      if (chromecastLabel == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      RelativeLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_view;
      SimpleExoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playingInChromecast;
      RelativeLayout playingInChromecast = ViewBindings.findChildViewById(rootView, id);
      if (playingInChromecast == null) {
        break missingId;
      }

      id = R.id.playing_pip_container;
      LinearLayout playingPipContainer = ViewBindings.findChildViewById(rootView, id);
      if (playingPipContainer == null) {
        break missingId;
      }

      // This cast runs before stillImageView is checked, so a root that is not a RelativeLayout
      // fails with ClassCastException even when that child is also missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.stillImageView;
      ImageView stillImageView = ViewBindings.findChildViewById(rootView, id);
      if (stillImageView == null) {
        break missingId;
      }

      // The first argument casts rootView again and is the same object as root.
      return new ViewExoPlayerBinding((RelativeLayout) rootView, bufferingProgressBar,
          chromecastLabel, playButton, playerContainer, playerView, playingInChromecast,
          playingPipContainer, root, stillImageView);
    }
    // getResourceName gives the id's full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
