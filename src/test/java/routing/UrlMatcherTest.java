package routing;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class UrlMatcherTest {

    @Test
    public void firstWholeUrlMatchWinsElseMinusOne() {
        List<String> patterns = List.of("https://a\\.com/x", "https://a\\.com/.*", "https://a\\.com/x/.*");
        assertEquals(0, UrlMatcher.indexOfMatch("https://a.com/x", patterns));
        assertEquals(1, UrlMatcher.indexOfMatch("https://a.com/x/y", patterns));
        // Pattern 1 needs a slash after the host.
        assertEquals(-1, UrlMatcher.indexOfMatch("https://a.com", patterns));
        // The pattern text appears inside this url, but whole-url matching rejects it.
        assertEquals(-1, UrlMatcher.indexOfMatch("http://b.org/https://a.com/x", patterns));
    }
}
