/*
 * Builds a floating, pill-shaped menu bar inside the swipe_container layout and a grid of item
 * cards for a bottom sheet. updateMenu is the entry point: it matches the current URL against each
 * configured section's URL and shows or hides the bar. On a match it stores the section in
 * currentSection and its position in selectedIndex. buildColumns later reads currentSection and
 * fills the columns layout, so it needs updateMenu to have run and needs sheet and columns to be
 * assigned elsewhere. When the matched section changes, the built columns are dropped so the grid
 * is rebuilt for the new section.
 */
package app.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import core.AppConfig;
import core.ItemClickListener;
import core.MenuConfig;
import core.MenuItem;
import core.MenuSection;
import core.ToggleClickListener;

import com.kcs.il1714226293918.R;
import com.web2native.MainActivity;

import util.UrlUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import colors.ColorMixer;
import routing.UrlMatcher;

/** Shows a floating menu bar for the menu section whose URL matches the
 *  current page, and fills the bottom sheet with that section's items
 *  laid out in columns. */
public final class CategoryMenu {

    public static final Companion Companion = new Companion();

    public final Context context;
    public final AppConfig appConfig;

    // Menu bar, hosted inside swipe_container.
    public LinearLayout bar;
    // Bottom sheet for the currently selected section.
    public BottomSheetDialog sheet;
    /**
     * Set to null when the matched section changes; nothing else here reads or writes it.
     */
    public ConstraintLayout rootLayout;
    /**
     * Receives one vertical LinearLayout per column. While it is null, buildColumns only resets
     * its state and shows nothing.
     */
    public LinearLayout columns;
    /**
     * Holds the generated ids of the current column views, in order. Item i goes to the column at
     * position i modulo the size of this list.
     */
    public final ArrayList<Integer> columnIds = new ArrayList<>();
    /**
     * Holds the section chosen by the last matching updateMenu call. buildColumns returns early
     * while it is null.
     */
    public MenuSection currentSection;
    /**
     * Index of the matched section within menuConfig.sections. It is -1 until the first match and
     * is compared on each update to detect a change of section.
     */
    public int selectedIndex = -1;

    public CategoryMenu(Context context, AppConfig appConfig) {
        this.context = context;
        this.appConfig = appConfig;
    }

    /**
     * Makes a rounded, solid-colour drawable for the bar and the chevron. The color must be a
     * string Color.parseColor accepts, such as "#RRGGBB", or parseColor throws
     * IllegalArgumentException.
     */
    public Drawable createBackground(float radius, String color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(Color.parseColor(color));
        return d;
    }

    /**
     * Rebuilds the sheet's grid from scratch. It clears the old columns, picks a column count,
     * creates equal-weight columns, deals the section's items across them round-robin, and then
     * shows the sheet. sheet must be set whenever columns is non-null.
     */
    public void buildColumns() {
        if (columns != null) columns.removeAllViews();
        columnIds.clear();
        if (currentSection == null) return;
        int itemCount = currentSection.items.size();
        boolean isLandscape = MainActivity.instance.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int catColumns;
        int fallbackColumns;
        // Landscape prefers 4 columns and falls back to 3; portrait prefers 3 and falls back to 2.
        if (isLandscape) {
            catColumns = 4;
            fallbackColumns = 3;
        } else {
            fallbackColumns = 2;
            catColumns = 3;
        }
        // Choose between the default and the narrower column count by how the items divide.
        int catRemainder = itemCount % catColumns;
        // Portrait examples: 6 items divide evenly by 3, so 3 columns stay. 7 items leave 1 for
        // both counts and are not more than 12, so the else branch picks 2. 5 items leave 2
        // against 1, so the first branch runs, 2 <= 1 fails and 3 stays. 13 items exceed 2*6 with
        // remainders 1 and 1, so 2 is picked.
        if (catRemainder != 0) {
            int fallbackRemainder = itemCount % fallbackColumns;
            if ((fallbackRemainder != 0 && fallbackRemainder != catRemainder)
                    || itemCount > fallbackColumns * 6) {
                if (catRemainder <= fallbackRemainder) {
                    // Inside this branch catRemainder cannot exceed fallbackRemainder, so this
                    // assignment always yields fallbackColumns.
                    catColumns = catRemainder > fallbackRemainder ? 3 : fallbackColumns;
                }
            } else {
                catColumns = fallbackColumns;
            }
        }

        if (columns != null) {
            for (int col = 0; col < catColumns; col++) {
                LinearLayout column = new LinearLayout(context);
                column.setId(View.generateViewId());
                columnIds.add(column.getId());
                column.setPadding(3, 0, 3, 0);
                column.setOrientation(LinearLayout.VERTICAL);
                // A width of zero with weight 1 makes every column take an equal share of the row
                // width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1f;
                column.setLayoutParams(params);
                columns.addView(column);
            }
            if (columnIds.size() != 0) {
                int colIndex = 0;
                for (int i = 0; i < itemCount; i++) {
                    // colIndex wraps back to 0 after the last column. With 3 columns, items 0, 3
                    // and 6 land in the first column.
                    LinearLayout column = columns.findViewById(columnIds.get(colIndex));
                    colIndex++;
                    if (columnIds.size() == colIndex) colIndex = 0;
                    MenuItem item = currentSection.items.get(i);

                    CardView card = new CardView(context, null);
                    card.setRadius(10f);
                    card.setElevation(3f);
                    // Only the exact string "#000000" gets a card lightened toward white. Any
                    // other background, including other spellings of black, is darkened toward
                    // black with the same 0.1 factor.
                    if (currentSection.backgroundColor.equals("#000000")) {
                        card.setCardBackgroundColor(ColorMixer.blend(Color.parseColor(currentSection.backgroundColor), Color.WHITE, 0.1f));
                    } else {
                        card.setCardBackgroundColor(ColorMixer.blend(Color.parseColor(currentSection.backgroundColor), Color.BLACK, 0.1f));
                    }
                    card.setOnClickListener(new CardClickListener(item, this));
                    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                    cardParams.setMargins(10, 10, 10, 20);
                    card.setLayoutParams(cardParams);

                    LinearLayout cardContent = new LinearLayout(context);
                    cardContent.setId(View.generateViewId());
                    cardContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    cardContent.setOrientation(LinearLayout.HORIZONTAL);
                    cardContent.setPadding(20, 10, 10, 10);
                    cardContent.setGravity(Gravity.CENTER_VERTICAL);

                    View icon = null;
                    // An icon counts as absent when it is null or empty; otherwise it is read as a
                    // path inside the app's assets.
                    boolean noImage = item.icon == null || item.icon.equals("");

                    // The round bubble stays transparent when an image fills it and takes the
                    // section's text colour when it shows an initial.
                    CardView iconBubble = new CardView(context, null);
                    LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(78, 78);
                    iconBubble.setLayoutParams(bubbleParams);
                    iconBubble.setRadius(45f);
                    iconBubble.setCardElevation(0f);
                    iconBubble.setElevation(0f);
                    iconBubble.setCardBackgroundColor(Color.TRANSPARENT);

                    if (!noImage) {
                        ImageView iconImg = new ImageView(context);
                        iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(80, 80);
                        iconParams.setMargins(-1, -1, 0, 0);
                        iconImg.setLayoutParams(iconParams);
                        iconBubble.addView(iconImg);
                        // try-with-resources closes the asset stream. A missing asset, any
                        // exception, or a stream that Drawable.createFromStream turns into null
                        // all leave icon null, so the initial is used.
                        try (InputStream is = context.getAssets().open(item.icon)) {
                            Drawable d = Drawable.createFromStream(is, null);
                            iconImg.setImageDrawable(d);
                            icon = d == null ? null : iconImg;
                        } catch (Exception ignored) {
                            icon = null;
                        }
                    }

                    // No icon asset: show the item's initial instead.
                    if (icon == null) {
                        icon = createInitialView(item);
                        iconBubble.setCardBackgroundColor(Color.parseColor(currentSection.textColor));
                        iconBubble.addView(icon);
                    }
                    cardContent.addView(iconBubble);

                    TextView itemNameView = new TextView(context);
                    itemNameView.setText(item.title);
                    itemNameView.setTextSize(13f);
                    // Long names wrap to at most two lines inside the fixed 150-pixel card height
                    // set above.
                    itemNameView.setMaxLines(2);
                    itemNameView.setGravity(Gravity.CENTER_VERTICAL);
                    itemNameView.setTextColor(Color.parseColor(currentSection.textColor));
                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    nameParams.setMargins(15, 0, 0, 0);
                    nameParams.weight = 1f;
                    itemNameView.setLayoutParams(nameParams);
                    cardContent.addView(itemNameView);
                    card.addView(cardContent);
                    column.addView(card);
                }
                // Reached only once at least one column exists. That always holds when columns is
                // non-null, because the column count is 2 or more.
                sheet.show();
            }
        }
    }

    /**
     * Builds a letter badge for items without an icon: the title's first character, drawn in the
     * section background colour so it contrasts with a bubble filled in the text colour. A null
     * title leaves the text null; an empty title makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public TextView createInitialView(MenuItem item) {
        TextView iconTV = new TextView(context);
        iconTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iconTV.setGravity(Gravity.CENTER);
        iconTV.setTextSize(16f);
        iconTV.setTypeface(Typeface.DEFAULT_BOLD);
        iconTV.setText(item.title != null ? item.title.substring(0, 1) : null);
        iconTV.setTextColor(Color.parseColor(currentSection.backgroundColor));
        return iconTV;
    }

    /** Shows the menu bar for the section matching currentUrl, or hides it
     *  when no section matches. */
    public void updateMenu(String currentUrl) {
        // The bar is created and attached only on the first call; later calls reuse it and rebuild
        // only its children. R.id.swipe_container must be a ConstraintLayout for the assignment
        // and the constraints to hold.
        if (bar == null) {
            bar = new LinearLayout(context);
            bar.setPadding(30, 0, 30, 0);
            bar.setVisibility(View.GONE);
            bar.setGravity(Gravity.CENTER);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setId(View.generateViewId());

            ConstraintLayout.LayoutParams barParams =
                    new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 110);
            bar.setLayoutParams(barParams);

            ConstraintLayout layout = MainActivity.instance.findViewById(R.id.swipe_container);
            layout.addView(bar);
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);
            // Pin the bar to the bottom of the container and centre it horizontally.
            set.connect(bar.getId(), ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM);
            set.connect(bar.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT);
            set.connect(bar.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT);
            set.applyTo(layout);
        }
        bar.removeAllViews();
        MenuConfig menuConfig = appConfig.menuConfig;
        // A null section is recorded as the string "null" through String.valueOf. This keeps
        // positions in sectionUrls aligned with menuConfig.sections, so the matched index works on
        // both lists.
        List<String> sectionUrls = new ArrayList<>();
        if (menuConfig.sections != null) {
            for (MenuSection section : menuConfig.sections) {
                sectionUrls.add(String.valueOf(section == null ? null : section.url));
            }
        }
        int index = UrlMatcher.indexOfMatch(currentUrl, sectionUrls);
        // With no sections or no match, the bar is hidden and currentSection and selectedIndex
        // keep their previous values.
        if (sectionUrls.size() == 0 || index == -1) {
            bar.setVisibility(View.GONE);
            return;
        }
        // Moving to a different section drops the built columns and their ids, so buildColumns
        // starts fresh with the new section's items.
        if (selectedIndex != index) {
            if (columns != null) {
                rootLayout = null;
                columns.removeAllViews();
                columnIds.clear();
            }
            selectedIndex = index;
        }
        bar.setBackground(createBackground(90f, appConfig.menuConfig.sections.get(index).backgroundColor));
        bar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            // The bottom margin defaults to 30 when the section sets none. Pages flagged by
            // UrlUtils.needsExtraBottomMargin add 150, so a section without a margin sits 180
            // pixels up on those pages.
            Integer bottomValue = appConfig.menuConfig.sections.get(index).bottomMargin != null
                    ? appConfig.menuConfig.sections.get(index).bottomMargin : 30;
            if (UrlUtils.needsExtraBottomMargin(currentUrl)) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                mlp.setMargins(0, 0, 0, bottomValue + 150);
            } else {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                mlp.setMargins(0, 0, 0, bottomValue);
            }
            bar.setLayoutParams(params);
        }

        int buttonCount = 0;
        currentSection = appConfig.menuConfig.sections.get(index);
        Iterable<MenuItem> items = appConfig.menuConfig.sections.get(index) == null
                ? null : appConfig.menuConfig.sections.get(index).items;
        // Only the first three items become buttons, separated by dividers. A fourth item, if
        // present, adds the chevron and returns, so a section with five items shows three buttons,
        // two dividers and one chevron.
        for (MenuItem menu : items) {
            // After three items the rest is reachable through the chevron.
            if (buttonCount > 2) {
                ImageView moreView = new ImageView(MainActivity.instance);
                moreView.setPadding(0, 5, 0, 5);
                moreView.setImageResource(R.drawable.chevron_up);
                // toHexString of an ARGB int gives eight hex digits when the alpha byte is at
                // least 0x10. Dropping the first two then removes the alpha, leaving "#RRGGBB" for
                // parseColor.
                String chevronBackground = Integer.toHexString(ColorMixer.blend(Color.parseColor(currentSection.backgroundColor), Color.WHITE, 0.2f));
                chevronBackground = chevronBackground.substring(2);
                moreView.setBackground(createBackground(45f, "#" + chevronBackground));
                moreView.setOnClickListener(new ToggleClickListener(this, 2));
                moreView.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
                moreView.setColorFilter(Color.parseColor(currentSection.textColor));
                bar.addView(moreView);
                return;
            }
            if (buttonCount > 0) {
                TextView divider = new TextView(MainActivity.instance);
                divider.setText("|");
                divider.setTypeface(null, Typeface.BOLD);
                divider.setPadding(5, 0, 5, 0);
                divider.setTextColor(ColorMixer.blend(Color.parseColor(currentSection.backgroundColor), Color.WHITE, 0.2f));
                bar.addView(divider);
            }
            TextView itemButton = new TextView(MainActivity.instance);
            // Titles longer than 14 characters are cut to their first 11 plus "..", but only when
            // the section has more than two items. A 20-character title therefore shows as 13
            // characters.
            String itemButtonText = menu.title.length() > 14
                    && currentSection.items.size() > 2
                    ? menu.title.substring(0, 11) + ".." : menu.title;
            itemButton.setText(itemButtonText);
            itemButton.setHeight(-1);
            itemButton.setGravity(Gravity.CENTER);
            itemButton.setTypeface(null, Typeface.BOLD);
            itemButton.setPadding(30, 7, 30, 7);
            itemButton.setTextColor(Color.parseColor(appConfig.menuConfig.sections.get(index) == null
                    ? null : appConfig.menuConfig.sections.get(index).textColor));
            itemButton.setMaxLines(1);
            itemButton.setOnClickListener(new ItemClickListener(menu, 1));
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonParams.weight = 1f;
            itemButton.setLayoutParams(buttonParams);
            bar.addView(itemButton);
            buttonCount++;
        }
    }

    public static final class Companion {}
}
