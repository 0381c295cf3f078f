package app.norvonex;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Holds one pager item's view: a single page, a spread or an interstitial. */
public class PageViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public PageViewHolder(@NonNull View view) {
        super(view);
        this.view = view;
    }

    /** The PageType value the adapter created this holder for. */
    public int getViewType() {
        return getItemViewType();
    }
}
