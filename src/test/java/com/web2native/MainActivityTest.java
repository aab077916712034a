/*
 * Robolectric tests drive the activity built from the bundled config. They play the browser by
 * calling the WebView client's onPageStarted, then check the menu bar's children, margin and
 * visibility, and the bottom sheet's columns and cards. The helpers reach views by child index, so
 * they rely on the bar listing titles split by "|" with the chevron ImageView last, and on each
 * card holding an icon bubble, then a title.
 */
package com.web2native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.menu.CategoryMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private CategoryMenu menu;

    @Before
    public void start() {
        // setupActivity runs onCreate, so instance, appConfig, webView and categoryMenu all exist
        // before each test.
        activity = Robolectric.setupActivity(MainActivity.class);
        menu = activity.categoryMenu;
    }

    /** Plays the browser: the page starts loading. */
    private void open(String url) {
        // Calls the client directly, so updateMenu runs for any url without a page being fetched.
        activity.webView.getWebViewClient().onPageStarted(activity.webView, url, null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The icon bubble, then the title, of the card at row in column col of the sheet. */
    private View[] card(int col, int row) {
        ViewGroup column = (ViewGroup) menu.columns.getChildAt(col);
        // Each column child is a card whose first child holds the bubble and the title.
        ViewGroup content = (ViewGroup) ((ViewGroup) column.getChildAt(row)).getChildAt(0);
        ViewGroup bubble = (ViewGroup) content.getChildAt(0);
        // The bubble's last child is either the icon ImageView or a TextView with the title's
        // first letter.
        return new View[] {bubble.getChildAt(bubble.getChildCount() - 1), content.getChildAt(1)};
    }

    private int bottomMargin() {
        return ((ViewGroup.MarginLayoutParams) menu.bar.getLayoutParams()).bottomMargin;
    }

    @Test
    public void startsOnTheConfigStartPageWithItsSectionBar() {
        assertEquals("https://example.com/shop/", activity.webView.getUrl());
        // Reports the start page's load explicitly, so the bar is built for its section.
        open(activity.webView.getUrl());
        assertEquals(View.VISIBLE, menu.bar.getVisibility());
        assertEquals("New arrivals", text(menu.bar.getChildAt(0)));
    }

    @Test
    public void barShowsThreeShortenedButtonsAndAChevron() {
        open("https://example.com/shop/");
        // Six children: three titles, two "|" separators and the chevron.
        assertEquals(6, menu.bar.getChildCount());
        assertEquals("|", text(menu.bar.getChildAt(1)));
        assertEquals("Garden furn..", text(menu.bar.getChildAt(2)));
        assertEquals("|", text(menu.bar.getChildAt(3)));
        assertEquals("Sale", text(menu.bar.getChildAt(4)));
        assertTrue(menu.bar.getChildAt(5) instanceof ImageView);
    }

    @Test
    public void barHidesWhereNoSectionMatchesAndKeepsTwoItemTitlesWhole() {
        open("https://example.com/about");
        assertEquals(View.GONE, menu.bar.getVisibility());
        open("https://example.com/help/");
        assertEquals(View.VISIBLE, menu.bar.getVisibility());
        // Two titles and one separator, with no chevron and no shortened title.
        assertEquals(3, menu.bar.getChildCount());
        assertEquals("Questions and answers", text(menu.bar.getChildAt(0)));
    }

    @Test
    public void barMarginIsTheSectionsOrThirtyAndHigherOnFlaggedPages() {
        open("https://example.com/shop/");
        // The shop section gives no margin, so the default of 30 applies.
        assertEquals(30, bottomMargin());
        open("https://example.com/shop/checkout");
        // The checkout url is listed in extraBottomMarginUrls, which raises the same bar to 180.
        assertEquals(180, bottomMargin());
        open("https://example.com/help/");
        assertEquals(60, bottomMargin());
    }

    @Test
    public void barButtonOpensItsPage() {
        open("https://example.com/shop/");
        menu.bar.getChildAt(2).performClick();
        assertEquals("https://example.com/shop/garden", activity.webView.getUrl());
    }

    @Test
    public void chevronDealsEveryItemIntoTwoPortraitColumns() {
        // Sale, the third item, gets an icon path with no asset behind it, so its card must fall
        // back to the letter "S".
        activity.appConfig.menuConfig.sections.get(0).items.get(2).icon = "icons/missing.png";
        open("https://example.com/shop/");
        menu.bar.getChildAt(5).performClick();
        assertTrue(menu.sheet.isShowing());
        // Items are dealt across columns in turn: item i goes to column i % 2, row i / 2, so Sale
        // (i = 2) lands at (0, 1) and Checkout (i = 3) at (1, 1).
        assertEquals(2, menu.columns.getChildCount());
        assertTrue(card(0, 0)[0] instanceof ImageView);
        assertEquals("G", text(card(1, 0)[0]));
        assertEquals("Sale", text(card(0, 1)[1]));
        assertEquals("S", text(card(0, 1)[0]));
        assertEquals("Checkout", text(card(1, 1)[1]));
    }

    @Test
    @Config(qualifiers = "land")
    public void chevronDealsFourItemsIntoFourLandscapeColumns() {
        open("https://example.com/shop/");
        menu.bar.getChildAt(5).performClick();
        // With four columns, Checkout (i = 3) sits at column 3, row 0.
        assertEquals(4, menu.columns.getChildCount());
        assertEquals("Checkout", text(card(3, 0)[1]));
    }

    @Test
    public void cardOpensItsPageAndClosesTheSheet() {
        open("https://example.com/shop/");
        menu.bar.getChildAt(5).performClick();
        ((ViewGroup) menu.columns.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("https://example.com/shop/checkout", activity.webView.getUrl());
        assertFalse(menu.sheet.isShowing());
    }

    @Test
    public void sheetFollowsTheSectionOfTheNewPage() {
        open("https://example.com/shop/");
        menu.bar.getChildAt(5).performClick();
        // Dismissed first, so the second tap must rebuild the sheet for the news section.
        menu.sheet.dismiss();
        open("https://example.com/news/");
        menu.bar.getChildAt(5).performClick();
        // The black background shows that rootLayout was recreated with the news section's colour
        // rather than reused.
        assertEquals(0xFF000000, ((ColorDrawable) menu.rootLayout.getBackground()).getColor());
        assertEquals(3, menu.columns.getChildCount());
        assertEquals("World", text(card(0, 0)[1]));
        // In three columns, Culture sits at column 1, row 1, which is item index 4.
        assertEquals("Culture", text(card(1, 1)[1]));
    }
}
