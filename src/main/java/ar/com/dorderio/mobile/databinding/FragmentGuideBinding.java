/*
 * Connects the guide screen layout to code as one object holding seven buttons and a RecyclerView
 * under a LinearLayout root. Both inflate overloads inflate R.layout.fragment_guide and call bind,
 * and only bind creates instances. It must first find each of the eight ids, in the order
 * guide_button_0 through guide_button_6 and then guide_recycler_view. When several ids are
 * missing, only the first in that order is reported, as a NullPointerException carrying its
 * resource name.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The seven button fields map in order to ids guide_button_0 through guide_button_6.
   */
  @NonNull
  public final Button guideButton0;

  @NonNull
  public final Button guideButton1;

  @NonNull
  public final Button guideButton2;

  @NonNull
  public final Button guideButton3;

  @NonNull
  public final Button guideButton4;

  @NonNull
  public final Button guideButton5;

  @NonNull
  public final Button guideButton6;

  @NonNull
  public final RecyclerView guideRecyclerView;

  /**
   * Stores the references as given; bind is the only caller and has already rejected null for each
   * one.
   */
  private FragmentGuideBinding(@NonNull LinearLayout rootView, @NonNull Button guideButton0,
      @NonNull Button guideButton1, @NonNull Button guideButton2, @NonNull Button guideButton3,
      @NonNull Button guideButton4, @NonNull Button guideButton5, @NonNull Button guideButton6,
      @NonNull RecyclerView guideRecyclerView) {
    this.rootView = rootView;
    this.guideButton0 = guideButton0;
    this.guideButton1 = guideButton1;
    this.guideButton2 = guideButton2;
    this.guideButton3 = guideButton3;
    this.guideButton4 = guideButton4;
    this.guideButton5 = guideButton5;
    this.guideButton6 = guideButton6;
    this.guideRecyclerView = guideRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root is returned here even when attachToParent is true, because attaching is left to
    // the addView call below. That call requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in the order the fields are declared, so changing that order changes which id is
    // reported when more than one is absent.
    missingId: {
      id = R.id.guide_button_0;
      Button guideButton0 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton0 == null) {
        break missingId;
      }

      id = R.id.guide_button_1;
      Button guideButton1 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton1 == null) {
        break missingId;
      }

      id = R.id.guide_button_2;
      Button guideButton2 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton2 == null) {
        break missingId;
      }

      id = R.id.guide_button_3;
      Button guideButton3 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton3 == null) {
        break missingId;
      }

      id = R.id.guide_button_4;
      Button guideButton4 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton4 == null) {
        break missingId;
      }

      id = R.id.guide_button_5;
      Button guideButton5 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton5 == null) {
        break missingId;
      }

      id = R.id.guide_button_6;
      Button guideButton6 = ViewBindings.findChildViewById(rootView, id);
      if (guideButton6 == null) {
        break missingId;
      }

      id = R.id.guide_recycler_view;
      RecyclerView guideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guideRecyclerView == null) {
        break missingId;
      }

      // Reached only after eight successful lookups; the root must be a LinearLayout for this
      // cast.
      return new FragmentGuideBinding((LinearLayout) rootView, guideButton0, guideButton1,
          guideButton2, guideButton3, guideButton4, guideButton5, guideButton6, guideRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
