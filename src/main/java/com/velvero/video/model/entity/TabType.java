/*
 * Tab kinds, each carrying the string resource id for its label, read back through getNameId.
 */
package com.velvero.video.model.entity;

import com.velvero.video.R;

public enum TabType {
    all(R.string.tab_all), category(R.string.tab_category), user(R.string.tab_user);

    private int nameId;

    private TabType(int nameId) {
        this.nameId = nameId;
    }

    public int getNameId() {
        return nameId;
    }
}
