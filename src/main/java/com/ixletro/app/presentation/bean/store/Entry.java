package com.ixletro.app.presentation.bean.store;

import com.ixletro.app.FieldRegistry;

/**
 * One value of a store, typed by its field. For an image entry (type 6) the value is the image
 * row id, and extraData holds the picture: a Bitmap when loaded, a file path when newly picked.
 */
public class Entry {
    private int id;
    private int storeId;
    private String name;
    private int level;
    private int type;
    private int sort;
    private String value;
    private Object extraData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public String getTypeName() {
        return FieldRegistry.getTypeName(type);
    }

    public boolean isGlobal() {
        return level == 1;
    }
}
