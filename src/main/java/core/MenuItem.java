package core;

/** One entry of a menu section: its title, its icon asset (may be absent) and the page it opens. */
public final class MenuItem {
    public String title;
    public String icon;
    /**
     * Passed unchanged to the WebView's loadUrl when the item is clicked.
     */
    public String url;
}
