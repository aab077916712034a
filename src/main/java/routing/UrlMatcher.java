package routing;

import java.util.List;

public final class UrlMatcher {

    /** Index of the first pattern, a Java regular expression, that matches the whole url; -1 when none does. */
    public static int indexOfMatch(String url, List<String> patterns) {
        for (int i = 0; i < patterns.size(); i++) {
            // String.matches anchors both ends, so a pattern must cover the whole url.
            if (url.matches(patterns.get(i))) return i;
        }
        return -1;
    }
}
