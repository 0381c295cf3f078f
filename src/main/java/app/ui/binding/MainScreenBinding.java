/*
 * Binds the main_screen layout, a CoordinatorLayout root holding thirty required descendants:
 * buttons, texts, a slider, toolbars, a list, a fragment container, a MotionLayout, and
 * ConstraintLayout guidelines and barriers. inflate builds the layout, optionally adds it to a
 * parent, and hands the root to bind. bind looks up every id in a fixed order and exits to a
 * single error path at the first one missing. Only when all thirty are found does it call the
 * private constructor. The constructor stores each view under a public field whose name often
 * differs from both its layout id and its parameter name.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevo.repubblica.ui.common.components.RepBottomAppBar;
import com.solmevo.repubblica.ui.common.components.RepToolbar;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding implements ViewBinding {
    /**
     * Exposed through getRoot with the narrowed CoordinatorLayout type.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final MaterialCardView playerCard;
    @NonNull
    public final MaterialButton collapsedPlayPause;
    @NonNull
    public final RepBottomAppBar bottomDetailBar;
    @NonNull
    public final View bottomIndicator;
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final ConstraintLayout bottomNavContainer;
    @NonNull
    public final MaterialButton previousButton;
    @NonNull
    public final MaterialButton skipBackButton;
    @NonNull
    public final MaterialButton playPauseButton;
    @NonNull
    public final MaterialButton skipForwardButton;
    @NonNull
    public final MaterialButton nextButton;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final MaterialTextView podcastTitle;
    @NonNull
    public final ShapeableImageView expandedCoverArt;
    @NonNull
    public final MaterialTextView podcastAuthor;
    @NonNull
    public final MaterialTextView elapsedTime;
    @NonNull
    public final FloatingActionButton audioFab;
    @NonNull
    public final Guideline guidelineOne;
    @NonNull
    public final Guideline guidelineTwo;
    @NonNull
    public final Guideline guidelineThree;
    @NonNull
    public final Barrier barrierOne;
    @NonNull
    public final Barrier barrierTwo;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MotionLayout motionLayout;
    @NonNull
    public final Slider seekSlider;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final MaterialButton bookmark;
    @NonNull
    public final MaterialToolbar expandedToolbar;
    @NonNull
    public final RepToolbar toolbar;
    @NonNull
    public final MaterialTextView remainingTime;
    /**
     * The parameters are positional and many share a type: seven MaterialButtons, four
     * MaterialTextViews, three Guidelines and two Barriers. Swapping two same-typed arguments here
     * or in bind still compiles but wires the wrong view to a field.
     */
    private MainScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialCardView cardView,
                              @NonNull MaterialButton primaryButton, @NonNull RepBottomAppBar bottomAppBar,
                              @NonNull View overlayView, @NonNull BottomNavigationView bottomNav,
                              @NonNull ConstraintLayout contentLayout, @NonNull MaterialButton firstButton,
                              @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton,
                              @NonNull MaterialButton fourthButton, @NonNull MaterialButton fifthButton,
                              @NonNull CoordinatorLayout coordinatorLayout, @NonNull MaterialTextView headerText,
                              @NonNull ShapeableImageView avatarImage, @NonNull MaterialTextView titleText,
                              @NonNull MaterialTextView subtitleText, @NonNull FloatingActionButton fab,
                              @NonNull Guideline guidelineOne, @NonNull Guideline guidelineTwo,
                              @NonNull Guideline guidelineThree, @NonNull Barrier barrierOne,
                              @NonNull Barrier barrierTwo, @NonNull FragmentContainerView fragmentContainer,
                              @NonNull MotionLayout motionLayout, @NonNull Slider volumeSlider,
                              @NonNull RecyclerView listView, @NonNull MaterialButton footerButton,
                              @NonNull MaterialToolbar toolbar, @NonNull RepToolbar appToolbar,
                              @NonNull MaterialTextView footerText) {
        this.rootView = rootView;
        // Field names follow playback roles rather than ids. The view found under R.id.card_view
        // becomes playerCard, and R.id.primary_button becomes collapsedPlayPause.
        this.playerCard = cardView;
        this.collapsedPlayPause = primaryButton;
        this.bottomDetailBar = bottomAppBar;
        // The view found under R.id.overlay_view is kept as a plain View, so any view type
        // satisfies it.
        this.bottomIndicator = overlayView;
        this.bottomNav = bottomNav;
        this.bottomNavContainer = contentLayout;
        // The five buttons from first_button through fifth_button map in order to previous, skip
        // back, play/pause, skip forward and next.
        this.previousButton = firstButton;
        this.skipBackButton = secondButton;
        this.playPauseButton = thirdButton;
        this.skipForwardButton = fourthButton;
        this.nextButton = fifthButton;
        this.coordinatorLayout = coordinatorLayout;
        // The ids header_text, avatar_image, main_title_text and main_subtitle_text land in
        // podcastTitle, expandedCoverArt, podcastAuthor and elapsedTime.
        this.podcastTitle = headerText;
        this.expandedCoverArt = avatarImage;
        this.podcastAuthor = titleText;
        this.elapsedTime = subtitleText;
        this.audioFab = fab;
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.guidelineThree = guidelineThree;
        this.barrierOne = barrierOne;
        this.barrierTwo = barrierTwo;
        this.fragmentContainer = fragmentContainer;
        this.motionLayout = motionLayout;
        // The Slider found under R.id.slider is stored as seekSlider.
        this.seekSlider = volumeSlider;
        this.listView = listView;
        this.bookmark = footerButton;
        // The two toolbars cross names. The MaterialToolbar from R.id.toolbar goes to
        // expandedToolbar, while the RepToolbar from R.id.app_toolbar goes to the field named
        // toolbar.
        this.expandedToolbar = toolbar;
        this.toolbar = appToolbar;
        // The text found under R.id.footer_text is stored as remainingTime, and R.id.footer_button
        // feeds bookmark.
        this.remainingTime = footerText;
    }
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root gets no layout params from a parent and is never
        // attached. The null is never dereferenced, because the addView branch is skipped.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater does not attach the view itself. The conditional addView
        // below is then the only place the view joins the parent.
        View view = inflater.inflate(R.layout.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that just failed, and the code after the block
        // turns that id into the exception. For example, if fab is missing, the sixteen earlier
        // lookups succeed, id is R.id.fab, and the message names fab.
        missingId: {
        id = R.id.card_view;
        // Lookups search only the children of rootView. A root that is not a ViewGroup fails on
        // the first id, card_view.
        MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView == null) {
            break missingId;
        }        id = R.id.primary_button;
        MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (primaryButton == null) {
            break missingId;
        }        id = R.id.bottom_app_bar;
        RepBottomAppBar bottomAppBar = (RepBottomAppBar) ViewBindings.findChildViewById(rootView, id);
        if (bottomAppBar == null) {
            break missingId;
        }        id = R.id.overlay_view;
        // No cast here, matching the plain View type of bottomIndicator.
        View overlayView = ViewBindings.findChildViewById(rootView, id);
        if (overlayView == null) {
            break missingId;
        }        id = R.id.bottom_nav;
        BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
        if (bottomNav == null) {
            break missingId;
        }        id = R.id.content_layout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }        id = R.id.first_button;
        MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (firstButton == null) {
            break missingId;
        }        id = R.id.second_button;
        MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (secondButton == null) {
            break missingId;
        }        id = R.id.third_button;
        MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (thirdButton == null) {
            break missingId;
        }        id = R.id.fourth_button;
        MaterialButton fourthButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (fourthButton == null) {
            break missingId;
        }        id = R.id.fifth_button;
        MaterialButton fifthButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (fifthButton == null) {
            break missingId;
        }        id = R.id.coordinator_layout;
        // This must be a CoordinatorLayout nested inside the root. The lookup never returns
        // rootView itself, even though the root is also a CoordinatorLayout.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
        if (coordinatorLayout == null) {
            break missingId;
        }        id = R.id.header_text;
        MaterialTextView headerText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (headerText == null) {
            break missingId;
        }        id = R.id.avatar_image;
        ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            break missingId;
        }        id = R.id.main_title_text;
        MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }        id = R.id.main_subtitle_text;
        MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }        id = R.id.fab;
        FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (fab == null) {
            break missingId;
        }        id = R.id.guideline_one;
        // Guidelines and barriers are only layout helpers, yet each is required. Removing one from
        // the layout makes bind throw.
        Guideline guidelineOne = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidelineOne == null) {
            break missingId;
        }        id = R.id.guideline_two;
        Guideline guidelineTwo = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidelineTwo == null) {
            break missingId;
        }        id = R.id.guideline_three;
        Guideline guidelineThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidelineThree == null) {
            break missingId;
        }        id = R.id.barrier_one;
        Barrier barrierOne = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrierOne == null) {
            break missingId;
        }        id = R.id.barrier_two;
        Barrier barrierTwo = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrierTwo == null) {
            break missingId;
        }        id = R.id.fragment_container;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            break missingId;
        }        id = R.id.motion_layout;
        MotionLayout motionLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
        if (motionLayout == null) {
            break missingId;
        }        id = R.id.slider;
        // A view found with the right id but the wrong class fails at the cast with a
        // ClassCastException, not with the missing-view NullPointerException.
        Slider volumeSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
        if (volumeSlider == null) {
            break missingId;
        }        id = R.id.list_view;
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            break missingId;
        }        id = R.id.footer_button;
        MaterialButton footerButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (footerButton == null) {
            break missingId;
        }        id = R.id.toolbar;
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }        id = R.id.app_toolbar;
        RepToolbar appToolbar = (RepToolbar) ViewBindings.findChildViewById(rootView, id);
        if (appToolbar == null) {
            break missingId;
        }        id = R.id.footer_text;
        MaterialTextView footerText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            break missingId;
        }        return new MainScreenBinding((CoordinatorLayout) rootView, cardView, primaryButton,
                bottomAppBar, overlayView, bottomNav, contentLayout, firstButton, secondButton,
                thirdButton, fourthButton, fifthButton, coordinatorLayout, headerText, avatarImage,
                titleText, subtitleText, fab, guidelineOne, guidelineTwo, guidelineThree,
                barrierOne, barrierTwo, fragmentContainer, motionLayout, volumeSlider, listView,
                footerButton, toolbar, appToolbar, footerText);        }
        // Missing identifier
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id always names a lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
