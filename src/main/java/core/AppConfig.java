/*
 * Reads assets/app_config.json into plain objects: the start url, the extraBottomMarginUrls
 * patterns and menuConfig's sections, each with colours, an optional bottom margin and its items.
 * Required keys use get* calls, which throw JSONException when a key is absent or of the wrong
 * type. That error, or a failure to open or read the asset, is rethrown as IllegalStateException,
 * so a partly filled config is never returned.
 */
package core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The app's config, read from assets/app_config.json, whose keys are the field names. */
public final class AppConfig {
    public String url;
    public MenuConfig menuConfig;
    public List<String> extraBottomMarginUrls;

    public static AppConfig load(Context context) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream is = context.getAssets().open("app_config.json")) {
            JSONObject json = new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
            AppConfig config = new AppConfig();
            config.url = json.getString("url");
            config.extraBottomMarginUrls = new ArrayList<>();
            // The key is required; an empty array gives an empty list.
            JSONArray extraUrls = json.getJSONArray("extraBottomMarginUrls");
            for (int i = 0; i < extraUrls.length(); i++) {
                config.extraBottomMarginUrls.add(extraUrls.getString(i));
            }
            config.menuConfig = new MenuConfig();
            config.menuConfig.sections = new ArrayList<>();
            // menuConfig must be an object holding a sections array, which is read in order.
            JSONArray sections = json.getJSONObject("menuConfig").getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject s = sections.getJSONObject(i);
                MenuSection section = new MenuSection();
                section.url = s.getString("url");
                section.backgroundColor = s.getString("backgroundColor");
                section.textColor = s.getString("textColor");
                // The has check keeps a missing margin as null, distinct from an explicit 0.
                section.bottomMargin = s.has("bottomMargin") ? s.getInt("bottomMargin") : null;
                section.items = new ArrayList<>();
                JSONArray items = s.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject o = items.getJSONObject(j);
                    MenuItem item = new MenuItem();
                    item.title = o.getString("title");
                    // An absent icon key yields null rather than an empty string.
                    item.icon = o.optString("icon", null);
                    item.url = o.getString("url");
                    section.items.add(item);
                }
                config.menuConfig.sections.add(section);
            }
            return config;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("app_config.json cannot be read", e);
        }
    }
}
