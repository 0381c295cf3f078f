/*
 * Holds typed references to the six views of the list_screen layout, so callers read fields
 * instead of repeating id lookups. inflate builds the view tree from the layout and passes its
 * root to bind. bind looks up each required child in a fixed order. It either returns a complete
 * binding or throws an exception naming the first id it could not find. Every field is final and
 * is set only by the private constructor, which only bind calls, so a binding never holds a partly
 * filled set of views.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final FrameLayout topFragmentContainer;

  private ListScreenBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull MaterialDivider divider, @NonNull RecyclerView resultsList,
      @NonNull TextInputEditText searchInput, @NonNull TextInputLayout searchLayout,
      @NonNull FrameLayout topFragmentContainer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.resultsList = resultsList;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.topFragmentContainer = topFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // while still returning the layout's own root, which bind needs. Attaching is then done by
    // hand, and a true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names
      // list_action_button first, then divider, then search_input, and so on.
      id = R.id.list_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.results_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.top_fragment_container;
      FrameLayout topFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (topFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view message.
      return new ListScreenBinding((LinearLayout) rootView, actionButton, divider, resultsList,
          searchInput, searchLayout, topFragmentContainer);
    }
    // Reached only through a break, so id holds the one lookup that returned null. getResourceName
    // turns that id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
