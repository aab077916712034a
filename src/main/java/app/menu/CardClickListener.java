package app.menu;

import android.view.View;

import core.MenuItem;

import com.web2native.MainActivity;

/** A card in the bottom sheet: opens its item's page in the WebView and closes the sheet. */
public final class CardClickListener implements View.OnClickListener {

    public final MenuItem item;
    public final CategoryMenu menu;

    public CardClickListener(MenuItem item, CategoryMenu menu) {
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Reaches the WebView through the static activity instance, so it works only after
        // MainActivity.onCreate has run.
        MainActivity.instance.webView.loadUrl(item.url);
        menu.sheet.dismiss();
    }
}
