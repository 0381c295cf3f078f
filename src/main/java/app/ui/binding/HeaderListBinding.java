/*
 * Binds the header_list layout: a LinearLayout root that holds an included button bar and a
 * RecyclerView. bind finds the include's root by R.id.header and hands it to
 * ButtonBarBinding2.bind. The nested binding's own checks therefore run before the list is looked
 * up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class HeaderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding rather than a view, and its buttons are reached as
   * header.negativeButton and header.positiveButton.
   */
  @NonNull
  public final ButtonBarBinding2 header;

  @NonNull
  public final RecyclerView list;

  private HeaderListBinding(@NonNull LinearLayout rootView, @NonNull ButtonBarBinding2 header,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // If a button inside the header is missing, ButtonBarBinding2.bind throws its own exception
      // naming that button, before R.id.headerList is checked.
      ButtonBarBinding2 binding_header = ButtonBarBinding2.bind(header);

      id = R.id.headerList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new HeaderListBinding((LinearLayout) rootView, binding_header, list);
    }
    // Only the header and list ids can be reported from here; missing button ids are reported by
    // the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
