/*
 * Binds the web_page_detail layout: a ConstraintLayout root with an included header, an included
 * footer and a web view. bind resolves the header include and wraps it with
 * IconTextItemBinding.bind, then does the same for the footer with WebFooterBinding.bind, and
 * finally finds the web view. Each nested bind runs as soon as its include is found, so an error
 * inside the header surfaces before the footer or the web view is checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.solmevo.repubblica.ui.common.components.RepWebView;

public final class WebPageBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields list the footer before the header, and both the constructor and its call follow
   * that order.
   */
  @NonNull
  public final WebFooterBinding footerSection;

  @NonNull
  public final IconTextItemBinding headerSection;

  @NonNull
  public final RepWebView webView;

  private WebPageBinding2(@NonNull ConstraintLayout rootView,
      @NonNull WebFooterBinding footerSection, @NonNull IconTextItemBinding headerSection,
      @NonNull RepWebView webView) {
    this.rootView = rootView;
    this.footerSection = footerSection;
    this.headerSection = headerSection;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_page_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webHeader;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // IconTextItemBinding.bind looks up iconText and iconImage and casts this include's root to
      // ConstraintLayout, so the header include must keep that root type.
      IconTextItemBinding binding_headerSection = IconTextItemBinding.bind(headerSection);

      id = R.id.webFooter;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      WebFooterBinding binding_footerSection = WebFooterBinding.bind(footerSection);

      id = R.id.webView;
      // The web view is looked up last, so a missing web view is reported only when both includes
      // have bound.
      RepWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebPageBinding2((ConstraintLayout) rootView, binding_footerSection,
          binding_headerSection, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
