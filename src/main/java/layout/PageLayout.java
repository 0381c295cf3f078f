package layout;

/** How the reader lays out its pages. */
public enum PageLayout {
    SINGLE_PAGE
}
