package com.ralrefen.openlauncher.core.model;

import android.content.Intent;

import com.ralrefen.openlauncher.core.interfaces.App;
import com.ralrefen.openlauncher.core.interfaces.IconProvider;

import java.util.List;

/**
 * What a desktop or dock cell holds: an app with its label, icon and launch intent.
 */
public class Item {
    private String label;
    private String packageName;
    private Intent intent;
    private IconProvider iconProvider;

    public static Item newAppItem(App app) {
        Item item = new Item();
        item.label = app.getLabel();
        item.packageName = app.getPackageName();
        item.intent = app.getIntent();
        item.iconProvider = app.getIconProvider();
        return item;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Intent getIntent() {
        return intent;
    }

    public IconProvider getIconProvider() {
        return iconProvider;
    }

    /**
     * The items of a folder; an app item has none.
     */
    public List<Item> getGroupItems() {
        return null;
    }
}
