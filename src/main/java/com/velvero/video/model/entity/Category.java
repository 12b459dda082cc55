package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * One course category from the category list endpoint. JSON keys: "id" (the category_id that the
 * course list filters on) and "name" (the text shown).
 */
public class Category implements Serializable {
    /**
     * Passed on as category_id; field names must stay equal to the JSON keys.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
