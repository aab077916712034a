/*
 * Holds the menu sections in the order app_config.json lists them.
 */
package core;

import java.util.List;

public final class MenuConfig {
    public List<MenuSection> sections;
}
