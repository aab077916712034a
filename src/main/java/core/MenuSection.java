package core;

import java.util.List;

/** The menu shown on the pages whose URL matches the url pattern. Colours are "#RRGGBB". */
public final class MenuSection {
    public String url;
    public List<MenuItem> items;
    public String backgroundColor;
    public String textColor;
    /** null when the config gives none. */
    public Integer bottomMargin;
}
