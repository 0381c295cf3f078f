/*
 * Binds the search_results layout, giving typed access to its action button and results list under
 * a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind checks both
 * ids in order and either returns the binding or throws an exception naming the first missing one.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RecyclerView resultsList;

  private SearchResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull RecyclerView resultsList) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.resultsList = resultsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root for bind. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With two lookups, a message naming results_list means search_action_button was found and
      // only the list is missing.
      id = R.id.search_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.results_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type fails with a
      // ClassCastException instead.
      return new SearchResultsBinding((ConstraintLayout) rootView, actionButton, resultsList);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
