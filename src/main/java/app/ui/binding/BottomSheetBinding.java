/*
 * Gives typed access to the drag handle and RecyclerView of the bottom_sheet layout, whose root is
 * a ConstraintLayout. Callers can inflate the layout, which passes the new root on to bind, or
 * they can hand bind a root that was already inflated. bind looks up each required child in a
 * fixed order and throws at the first missing id, so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final RecyclerView list;

  private BottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container, and the false flag keeps
    // the null parent from ever reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id of the view that
      // was not found.
      id = R.id.dragHandle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new BottomSheetBinding((ConstraintLayout) rootView, dragHandle, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
