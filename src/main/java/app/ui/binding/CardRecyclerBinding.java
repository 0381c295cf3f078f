/*
 * Pairs the card_recycler root card with the RecyclerView inside it, so callers reach the list
 * through recyclerView without their own lookup. bind finds the list by R.id.recycler_view and
 * throws with that resource name if it is absent.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

/**
 * Binds the card_recycler layout. Its root must be a MaterialCardView that holds a RecyclerView
 * with R.id.recycler_view.
 */
public final class CardRecyclerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private CardRecyclerBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value of inflate as the card itself, which bind needs as its
    // root. With true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.card_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecyclerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both the found child and the cast must succeed; the cast throws ClassCastException if the
      // layout's root type changes.
      return new CardRecyclerBinding((MaterialCardView) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
