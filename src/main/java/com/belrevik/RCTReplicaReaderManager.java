/*
 * Exposes the native replica reader view to React Native under RCTReplicaReader: it creates each
 * view with four event emitters and a lifecycle listener, maps JavaScript props onto view setters,
 * and turns the publication prop into a document source. setPublication picks a full load when
 * every page already has a pdf path and a progressive load otherwise; in the progressive case,
 * later updates of the same publication attach page files as they become available. The source,
 * publication id and full-load flag live on the manager and are reset on a new publication, a
 * dropped view or host destruction. JavaScript children become interstitials.
 */
package com.belrevik;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import app.pdf.source.FileDocumentSource;
import app.pdf.source.ObservableFileSource;
import app.pdf.source.PdfSource;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import exceptions.PageArgumentException;
import reader.ReplicaReaderView;
import render.BitmapElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Main component managing the replica reader child component.
 * It serves two purposes:
 * It provides Javascript props to configure the native component as it is being instantiated.
 * It provides Javascript event emitters for the native component to use.
 */
public class RCTReplicaReaderManager extends ViewGroupManager<ReplicaReaderView<InterstitialsProvider>> {

  /**
   * Name under which JavaScript refers to this native component; getName returns it.
   */
  public static final String REACT_CLASS = "RCTReplicaReader";

  // Javascript props keys
  private static final String publicationIdKey = "id";
  /**
   * Keys read from each page map of the publication prop; they must match the field names sent
   * from JavaScript.
   */
  private static final String publicationPagesKey = "pages";
  private static final String pagePreviewImgPathKey = "imagePath";
  private static final String pagePdfPathKey = "pdfPath";
  private static final String pageIdKey = "publicationPageId";
  private static final String pageNbKey = "pageNumber";
  private static final String pageEnrichmentsKey = "enrichmentCoordinates";
  /**
   * Keys read from each entry of a page's enrichmentCoordinates array.
   */
  private static final String enrichmentXCoordinateKey = "xCoordinatePage";
  private static final String enrichmentYCoordinateKey = "yCoordinatePage";
  private static final String enrichmentImageFilePathKey = "symbolPath";
  private static final String enrichmentAlignmentXCoordinateKey = "xCoordinateAlignment";
  private static final String enrichmentAlignmentYCoordinateKey = "yCoordinateAlignment";

  /**
   * Event names and payload key names handed to the emitters. Each event name must also appear in
   * getExportedCustomDirectEventTypeConstants for JavaScript to receive it.
   */
  private static final String onDebugLogEvtName = "onDebugLog";
  private static final String onDebugLogValueTagKeyName = "tag";
  private static final String onDebugLogValueMessageKeyName = "message";

  private static final String onPageChangedEvtName = "onActivePageChanged";
  private static final String onPageChangeResultValueKeyName = "publicationPageIds";

  private static final String onPercentageInViewChangedEvtName = "onPercentageInViewChanged";

  private static final String onTapEvtName = "onClick";
  private static final String onTapPageIdKeyName = "publicationPageId";
  private static final String onTapXCoordKeyName = "x";
  private static final String onTapYCoordKeyName = "y";

  /**
   * Application context passed to each BitmapElement when enrichments are built.
   */
  ReactApplicationContext mCallerContext;

  public RCTReplicaReaderManager(ReactApplicationContext mCallerContext) {
    this.mCallerContext = mCallerContext;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  /**
   * Creates the reader view, registers its event emitters and listens to the host lifecycle.
   *
   * @param themedReactContext
   */
  @Override
  protected ReplicaReaderView<InterstitialsProvider> createViewInstance(ThemedReactContext themedReactContext) {
    // The emitters are attached before the view is returned, so they are in place from the view's
    // creation.
    ReplicaReaderView<InterstitialsProvider> rView = new ReplicaReaderView<>(themedReactContext);
    registerEventListeners(rView);

    // Kept per view so onDropViewInstance can unregister it.
    themedReactContext.addLifecycleEventListener(lifecycleEventListener = new LifecycleEventListener() {
      @Override
      public void onHostResume() {
        // Forces a new measure and layout pass of the view when the host resumes.
        refreshViewChildrenLayout(rView);
      }

      @Override
      public void onHostPause() {
      }

      @Override
      public void onHostDestroy() {
        // Clearing the publication state means that setting the same publication again afterwards
        // reloads it instead of only adding pages.
        resetPublicationManagementVariables();
      }
    });
    // onDropViewInstance finds this view's listener through this map entry; the field above is
    // overwritten by each newly created view.
    lifecycleEventListeners.put(rView, lifecycleEventListener);

    return rView;
  }

  /**
   * Holds only the most recently created listener.
   */
  private LifecycleEventListener lifecycleEventListener;

  private final Map<View, LifecycleEventListener> lifecycleEventListeners = new HashMap<>();

  @Override
  public void onDropViewInstance(@NonNull ReplicaReaderView<InterstitialsProvider> boundView) {
    super.onDropViewInstance(boundView);

    // Dropping a view forgets the current publication, so a view created later loads it anew.
    resetPublicationManagementVariables();

    ReactContext themedContext = UIManagerHelper.getReactContext(boundView);
    // Removing the map entry unregisters exactly the listener added for this view and drops the
    // manager's reference to the view.
    themedContext.removeLifecycleEventListener(lifecycleEventListeners.remove(boundView));
  }

  /**
   * The reader view lays out its own children.
   */
  @Override
  public boolean needsCustomLayoutForChildren() {
    return true;
  }

  @Override
  public void addView(ReplicaReaderView<InterstitialsProvider> parent, View child, int index) {

    // The index argument is ignored; children are matched to positions in arrival order. Whichever
    // of addView or setInterstitialPositions runs first creates the provider, and the view then
    // receives it through setInterstitialsProvider. Later children trigger refreshInterstitials
    // instead.
    InterstitialsProvider provider = parent.getInterstitialsProvider();
    if (provider == null) {
      provider = new InterstitialsProvider();
      provider.addPendingView(child);
      parent.setInterstitialsProvider(provider);
    } else {
      provider.addPendingView(child);
      parent.refreshInterstitials();
    }
  }

  /*
   * Javascript props setters.
   * The annotation defines the name the prop can be set with in Javascript,
   * and the type in which it is sent.
   */

  @ReactProp(name = "showDebugOutlines", defaultBoolean = false)
  public void setShowDebugOutlines(ReplicaReaderView<InterstitialsProvider> view, boolean showDebugOutlines) {
    view.setShowDebugOutlines(showDebugOutlines);
    // Each layout-affecting prop posts a re-layout so the view applies the change at its current
    // size.
    refreshViewChildrenLayout(view);
  }

  @ReactProp(name = "showNormalizedGridDebugOutlines", defaultBoolean = false)
  public void setShowNormalizedGridDebugOutlines(ReplicaReaderView<InterstitialsProvider> view, boolean showNormalizedGridDebugOutlines) {
    view.setShowNormalizedGridDebugOutlines(showNormalizedGridDebugOutlines);
    refreshViewChildrenLayout(view);
  }

  @ReactProp(name = "dualPageModeAllowed", defaultBoolean = false)
  public void setDualPageModeAllowed(ReplicaReaderView<InterstitialsProvider> view, boolean dualPageModeAllowed) {
    view.setDualPageModeAllowed(dualPageModeAllowed);
    refreshViewChildrenLayout(view);
  }

  @ReactProp(name = "initialPage", defaultInt = 0)
  public void setInitialPage(ReplicaReaderView<InterstitialsProvider> view, int initialPage) {
    view.setInitialPage(initialPage);
    refreshViewChildrenLayout(view);
  }

  @ReactProp(name = "interstitialPositions")
  public void setInterstitialPositions(ReplicaReaderView<InterstitialsProvider> view, ReadableArray interstitialPositions) {
    // Mirrors addView: positions and views may arrive in either order, and whichever comes first
    // creates the provider. setPendingPositions skips positions that already hold a view.
    InterstitialsProvider provider = view.getInterstitialsProvider();
    if (provider == null) {
      provider = new InterstitialsProvider();
      provider.setPendingPositions(ReadableArrayUtils.toIntegerList(interstitialPositions));
      view.setInterstitialsProvider(provider);
    } else {
      provider.setPendingPositions(ReadableArrayUtils.toIntegerList(interstitialPositions));
      view.refreshInterstitials();
    }
  }

  @ReactProp(name = "pagePlaceholderPath")
  public void setPagePlaceholderPath(ReplicaReaderView<InterstitialsProvider> view, String pagePlaceholderPath) {
    view.setPlaceholderAbsoluteFilePath(pagePlaceholderPath);
    refreshViewChildrenLayout(view);
  }

  @ReactProp(name = "publication")
  public void setPublication(ReplicaReaderView<InterstitialsProvider> view, ReadableMap jsPublication) {
    Integer publicationId = jsPublication.getInt(publicationIdKey);
    ReadableArray publicationPages = jsPublication.getArray(publicationPagesKey);

    // There are three cases. A first or different publication id resets state and loads the
    // publication. The same id with no source yet loads progressively. The same id with a
    // progressive source only attaches newly available pdfs, while a full load is left as it is.
    Integer currPublicationId = this.currPublicationId;
    if (currPublicationId == null || !currPublicationId.equals(publicationId)) {
      // A new publication: the previous publication state is reset.
      resetPublicationManagementVariables();
      this.currPublicationId = publicationId;
      // A full load is chosen only if every page has a non-empty pdf path; for example, 10 pages
      // with 9 paths load progressively.
      if (allPagesAvailable(publicationPages)) {
        loadStaticFullPublication(view, publicationPages);
      } else {
        loadProgressivePublication(view, publicationPages);
      }
    }
    // Current publication has already been set
    else if (this.currPublicationDocumentSource == null) {
      // Initial progressive mode load.
      loadProgressivePublication(view, publicationPages);
    } else {
      // We have a full publication, no need to do another load
      if (!loadedFullPublication) {
        // Progressive case: we just load new pages
        loadAvailableProgressivePages(publicationPages);
      }
    }

    // Enrichments are reapplied on every publication update, replacing each page's links with the
    // latest list or an empty one.
    loadEnrichments(publicationPages);
  }

  /*
   * Javascript events emitters management
   * Native => React Native communication.
   */

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Registers each event name as a direct event, so JavaScript can pass a handler prop of the
    // same name. These keys must match the names the emitters are given.
    return MapBuilder.<String, Object>builder()
            .put(onPageChangedEvtName, MapBuilder.of("registrationName", "onActivePageChanged"))
            .put(onTapEvtName, MapBuilder.of("registrationName", "onClick"))
            .put(onDebugLogEvtName, MapBuilder.of("registrationName", "onDebugLog"))
            .put(onPercentageInViewChangedEvtName, MapBuilder.of("registrationName", "onPercentageInViewChanged"))
            .build();
  }

  private void registerEventListeners(ReplicaReaderView<InterstitialsProvider> view) {
    // Each emitter keeps the view so it can dispatch with the view's id and resolve publication
    // page ids.
    view.listeners.setOnPageChangeListener(
      new PageChangeEmitter(onPageChangedEvtName,
              onPageChangeResultValueKeyName,
              view)
    );
    view.listeners.setOnTapListener(
      new TapEmitter(onTapEvtName,
              onTapPageIdKeyName,
              onTapXCoordKeyName,
              onTapYCoordKeyName,
              view)
    );

    view.listeners.setOnPercentageInViewListener(
                new PercentageInViewEmitter(
                        onPercentageInViewChangedEvtName,
                        view
                )
    );
    // Debug
    view.listeners.setOnDebugLogListener(
                new DebugLogEmitter(onDebugLogEvtName, onDebugLogValueTagKeyName,
                        onDebugLogValueMessageKeyName, view)
    );
  }

  /*
   * Publication management.
   * A publication whose page pdfs are all available is loaded at once; otherwise it is loaded
   * progressively and pages are added as their pdfs become available.
   * When the same publication is set again, only newly available pages are added.
   * These cases are addressed in the setPublication() callback.
   */

  private void resetPublicationManagementVariables() {
    // Clearing the source also makes loadEnrichments and loadAvailableProgressivePages do nothing
    // until a publication is loaded again.
    loadedFullPublication = false;
    currPublicationId = null;
    currPublicationDocumentSource = null;
  }

  /**
   * Either a full FileDocumentSource or an ObservableFileSource; null when no publication is
   * loaded.
   */
  private PdfSource currPublicationDocumentSource = null;

  /* Whether the current publication was loaded with all its pages available. */
  private boolean loadedFullPublication = false;
  /**
   * Id of the publication last passed to setPublication, compared with equals to detect a new
   * publication.
   */
  private Integer currPublicationId = null;

  /**
   * Returns whether all the pages of the given array are available (i.e. their pdf path is set and not empty).
   *
   * @param jsPages
   * @return
   */
  private static boolean allPagesAvailable(ReadableArray jsPages) {
    // An empty array returns true, so a publication with no pages takes the full-load path.
    for (int i = 0, size = jsPages.size(); i < size; ++i) {
      if (!isPageAvailable(jsPages.getMap(i))) {
        return false;
      }
    }
    return true;
  }

  private static boolean isPageAvailable(ReadableMap jsPage) {
    // A null or empty pdf path marks the page as unavailable.
    String pdfPath = jsPage.getString(pagePdfPathKey);
    return !(pdfPath == null || pdfPath.isEmpty());
  }

  // Files and previews loading ----------------------------------------------

  /**
   * Sets an instance of ObservableFileSource to the page view and loads the pages already available.
   *
   * @param jsPages
   */
  private void loadProgressivePublication(ReplicaReaderView<InterstitialsProvider> view, ReadableArray jsPages) {
    // The source is created for all pages up front, with their ids and enrichments, and the page
    // files that are already available are attached afterwards.
    currPublicationDocumentSource = getProgressiveDocumentSource(jsPages);
    view.setDocumentSource(currPublicationDocumentSource);
    loadAvailableProgressivePages(jsPages);
  }

  /**
   * Loads into the page view a publication with all its pages; falls back to progressive loading
   * when a page source is missing.
   *
   * @param jsPages
   */
  private void loadStaticFullPublication(ReplicaReaderView<InterstitialsProvider> view, ReadableArray jsPages) {
    try {
      // loadedFullPublication is set only after the view accepts the source, so a throw leaves the
      // flag false.
      currPublicationDocumentSource = getStaticFullPublication(jsPages);
      view.setDocumentSource(currPublicationDocumentSource);
      loadedFullPublication = true;
    } catch (IllegalArgumentException e) {
      // getStaticFullPublication throws IllegalArgumentException for a null page map or a missing
      // path, for example a null preview path; the publication then loads progressively instead.
      currPublicationDocumentSource = getProgressiveDocumentSource(jsPages);
      view.setDocumentSource(currPublicationDocumentSource);
      loadAvailableProgressivePages(jsPages);
    }
  }

  private void loadAvailableProgressivePages(ReadableArray pages) {
    // Only an observable source accepts page files; for a full source the loop is skipped.
    if (currPublicationDocumentSource != null && currPublicationDocumentSource.isObservable()) {
      for (int i = 0, size = pages.size(); i < size; ++i) {
        ReadableMap jsPage = pages.getMap(i);
        if (isPageAvailable(jsPage)) {
          // hasPage skips pages already attached, so repeated prop updates add only newly
          // available pdfs. Page index i is the position in the pages array.
          if (!((ObservableFileSource) this.currPublicationDocumentSource).hasPage(i)) {
            ((ObservableFileSource) this.currPublicationDocumentSource).setPageFile(i, new File(jsPage.getString(pagePdfPathKey)));
          }
        }
      }
    }
  }

  private void loadEnrichments(ReadableArray jsPublicationDocumentSource) {
    if (currPublicationDocumentSource != null) {
      // pageIdx serves as the page index in the source, so the JavaScript array order must match
      // the page order.
      for (int pageIdx = 0, size = jsPublicationDocumentSource.size(); pageIdx < size; ++pageIdx) {
        ReadableMap pageMap = jsPublicationDocumentSource.getMap(pageIdx);
        if (pageMap != null) {
          ArrayList<BitmapElement> enrichments = getEnrichmentsFromPublicationPageMap(pageMap, pageIdx);
          currPublicationDocumentSource.setPageLinks(pageIdx, enrichments != null ? enrichments : new ArrayList<BitmapElement>());
        }
      }
    }
  }

  @NonNull
  private ObservableFileSource getProgressiveDocumentSource(ReadableArray jsPages) {
    ObservableFileSource progressiveSource;

    int pageCount = jsPages.size();
    // Page ids are read as doubles and stored by page index; pages without pdfs still get an id
    // here.
    SparseArray<Double> originPageIds = new SparseArray<>(pageCount);
    HashMap<Integer, ArrayList<BitmapElement>> enrichments = new HashMap<>();

    for (int i = 0; i < pageCount; ++i) {
      ReadableMap jsPage = jsPages.getMap(i);

      if (jsPage == null) {
        throw new IllegalArgumentException("Empty page data");
      }
      originPageIds.put(i, jsPage.getDouble(pageIdKey));

      ArrayList<BitmapElement> pageEnrichments = getEnrichmentsFromPublicationPageMap(jsPage, i);
      // Only pages with at least one built enrichment get an entry; the other pages are absent
      // from the map.
      if (pageEnrichments != null) {
        enrichments.put(i, pageEnrichments);
      }
    }

    progressiveSource = new ObservableFileSource(pageCount, originPageIds, enrichments);

    return progressiveSource;
  }

  @NonNull
  private FileDocumentSource getStaticFullPublication(ReadableArray jsPages) {
    FileDocumentSource fullPublication;

    int pageCount = jsPages.size();
    SparseArray<File> pageFiles = new SparseArray<>(pageCount);
    SparseArray<File> pagePreviews = new SparseArray<>(pageCount);
    SparseArray<Double> originPageIds = new SparseArray<>(pageCount);
    HashMap<Integer, ArrayList<BitmapElement>> enrichments = new HashMap<>();

    for (int i = 0; i < pageCount; ++i) {
      ReadableMap jsPage = jsPages.getMap(i);

      if (jsPage == null) {
        throw new IllegalArgumentException("Empty page data");
      }
      String pagePdfPath = jsPage.getString(pagePdfPathKey);
      String pagePreviewImgPath = jsPage.getString(pagePreviewImgPathKey);

      // The preview path must be non-null but may be empty, while the pdf path must be non-empty.
      // Either failure throws and sends loadStaticFullPublication to the progressive path.
      if (pagePdfPath == null || pagePreviewImgPath == null || pagePdfPath.isEmpty()) {
        throw new IllegalArgumentException("Empty page source");
      }
      pageFiles.put(i, new File(pagePdfPath));
      pagePreviews.put(i, new File(pagePreviewImgPath));
      originPageIds.put(i, jsPage.getDouble(pageIdKey));

      ArrayList<BitmapElement> pageEnrichments = getEnrichmentsFromPublicationPageMap(jsPage, i);
      if (pageEnrichments != null) {
        enrichments.put(i, pageEnrichments);
      }
    }

    fullPublication = new FileDocumentSource(pageCount, pageFiles, pagePreviews, originPageIds, enrichments);

    return fullPublication;
  }

  private ArrayList<BitmapElement> getEnrichmentsFromPublicationPageMap(ReadableMap pageMap, int pageIdx) {
    ReadableArray jsPageEnrichments = pageMap.getArray(pageEnrichmentsKey);

    // Returns null instead of an empty list when the page has no enrichments or none could be
    // built, so callers check for null.
    if (jsPageEnrichments != null && jsPageEnrichments.size() != 0) {
      ArrayList<BitmapElement> rEnrichments = new ArrayList<>();

      for (int enrichmentIdx = 0; enrichmentIdx < jsPageEnrichments.size(); ++enrichmentIdx) {
        ReadableMap rnEnrichment = jsPageEnrichments.getMap(enrichmentIdx);
        String enrichmentFilePath = rnEnrichment.getString(enrichmentImageFilePathKey);
        // Coordinates arrive as doubles and are narrowed to float.
        float xCoordPage = (float) rnEnrichment.getDouble(enrichmentXCoordinateKey);
        float yCoordPage = (float) rnEnrichment.getDouble(enrichmentYCoordinateKey);
        float xCoordElement = (float) rnEnrichment.getDouble(enrichmentAlignmentXCoordinateKey);
        float yCoordElement = (float) rnEnrichment.getDouble(enrichmentAlignmentYCoordinateKey);
        try {
          // An enrichment whose construction throws PageArgumentException is skipped, and the rest
          // of the page's enrichments are kept.
          BitmapElement enrichment = new BitmapElement(mCallerContext, xCoordPage, yCoordPage, xCoordElement, yCoordElement, enrichmentFilePath);
          rEnrichments.add(enrichment);
        } catch (PageArgumentException e) {
        }
      }

      if (rEnrichments.size() != 0) {
        return rEnrichments;
      }
    }

    return null;
  }

  /**
   * Posts a new measure and layout pass of the view with its current size and position.
   */
  private static void refreshViewChildrenLayout(View rView) {
    // Posting runs the pass later on the view's thread. EXACTLY specs with the current width and
    // height keep the size unchanged while the children are laid out again.
    rView.post(new Runnable() {
      @Override
      public void run() {
        rView.measure(View.MeasureSpec.makeMeasureSpec(rView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rView.getHeight(), View.MeasureSpec.EXACTLY));
        rView.layout(rView.getLeft(), rView.getTop(), rView.getRight(), rView.getBottom());
      }
    });
  }
}
