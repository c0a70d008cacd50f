/*
 * Contract for components that are exposed as an Android View, load into a parent ViewGroup, and
 * take view-like settings.
 */
package com.bratenix.eflatoolkit.common;

import android.view.View;
import android.view.ViewGroup;

public interface Viewable {
    int getId();

    void setId(int id);

    View getAsView();

    void load(ViewGroup parent);
    void unload();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setEnabled(boolean enabled);

    void setVisibility(int visibility);
}
