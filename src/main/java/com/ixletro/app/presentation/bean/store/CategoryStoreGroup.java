/*
 * Pairs a Category with a count. The id, name, level, sort and color are all read through the
 * category, so setCategory must be called before those getters, or they throw a
 * NullPointerException.
 */
package com.ixletro.app.presentation.bean.store;

import com.ixletro.app.presentation.bean.category.Category;

public class CategoryStoreGroup {
    private Category category;
    private int count;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public final int getId() {
        return category.getId();
    }

    public final int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public final String getName() {
        return category.getName();
    }

    public final int getLevel() {
        return category.getLevel();
    }

    public final int getSort() {
        return category.getSort();
    }

    public final int getColor() {
        return category.getColor();
    }

    /**
     * A group counts as global when its category level equals 1.
     */
    public final boolean isGlobal() {
        return getLevel() == 1;
    }
}
