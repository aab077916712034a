package util;

import com.web2native.MainActivity;

import routing.UrlMatcher;

public final class UrlUtils {

    /** Whether the url is one of the config's extraBottomMarginUrls, whose menu bar sits higher. */
    public static boolean needsExtraBottomMargin(String url) {
        // Reads the config through the static activity, so a call before onCreate fails.
        return UrlMatcher.indexOfMatch(url, MainActivity.instance.appConfig.extraBottomMarginUrls) != -1;
    }
}
