/*
 * Binds the web_page layout under a ConstraintLayout root: a swipe-to-refresh container, an
 * included card exposed as connectionError, and a web view. bind resolves swipe_refresh, then
 * header, then binds that header view as a nested ImageCardBinding, then resolves web_view. Any
 * missing ID ends the lookup and is named in the exception. The one-argument inflate forwards to
 * the three-argument form with no parent.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevo.repubblica.ui.common.components.RepWebView;

/**
 * Binds the web_page layout: a ConstraintLayout root with a SwipeRefreshLayout, an included connectionError
 * card and a RepWebView.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageCardBinding connectionError;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RepWebView webView;

  private WebPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ImageCardBinding connectionError,
      @NonNull RepWebView webView) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.connectionError = connectionError;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.header;
      // The included card is found by R.id.header even though the field is named connectionError,
      // so the card's ID in the layout must stay header.
      View connectionError = ViewBindings.findChildViewById(rootView, id);
      if (connectionError == null) {
        break missingId;
      }
      // The connectionError view is bound as an ImageCardBinding. That can throw for its own missing
      // children before web_view is ever checked.
      ImageCardBinding binding_header = ImageCardBinding.bind(connectionError);

      id = R.id.web_view;
      RepWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The constructor takes the nested binding rather than the raw header view, so callers reach
      // the header through ImageCardBinding instead of a plain View. The cast to ConstraintLayout
      // throws ClassCastException if the root type changes.
      return new WebPageBinding((ConstraintLayout) rootView, swipeRefreshLayout, binding_header, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
