package core;

import android.view.View;

import com.web2native.MainActivity;

/** A menu bar button: opens its item's page in the WebView. */
public final class ItemClickListener implements View.OnClickListener {

    public final MenuItem item;
    public final int type;

    public ItemClickListener(MenuItem item, int type) {
        this.item = item;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Only loads the page; onPageStarted in MainActivity then updates the bar for it.
        MainActivity.instance.webView.loadUrl(item.url);
    }
}
