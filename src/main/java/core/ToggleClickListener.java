package core;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.menu.CategoryMenu;

/** The menu bar's chevron: opens the bottom sheet with all the items of the current section. */
public final class ToggleClickListener implements View.OnClickListener {

    public final CategoryMenu menu;
    public final int type;

    public ToggleClickListener(CategoryMenu menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // rootLayout is null on the first tap and after updateMenu moved to another section.
        if (menu.rootLayout == null) {
            // Sheet, root and columns are made together, so a new sheet always gets the current
            // section's colour.
            menu.sheet = new BottomSheetDialog(menu.context);
            menu.rootLayout = new ConstraintLayout(menu.context);
            // parseColor throws IllegalArgumentException on a malformed colour string.
            menu.rootLayout.setBackgroundColor(Color.parseColor(menu.currentSection.backgroundColor));
            menu.columns = new LinearLayout(menu.context);
            menu.columns.setOrientation(LinearLayout.HORIZONTAL);
            menu.rootLayout.addView(menu.columns, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            menu.sheet.setContentView(menu.rootLayout);
        }
        // Runs on every tap, whether the views were just made or reused.
        menu.buildColumns();
    }
}
