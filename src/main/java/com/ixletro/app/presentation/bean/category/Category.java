/*
 * Holds a category's id, name, colour, sort position, level and field list as plain mutable state.
 * newInstance and all() are preset factories, and equality and hashing use the id alone.
 */
package com.ixletro.app.presentation.bean.category;

import com.ixletro.app.AppContext;
import com.ixletro.app.FieldRegistry;
import com.ixletro.app.password.R;
import com.ixletro.app.presentation.bean.ISortable;

import java.util.ArrayList;
import java.util.List;

/**
 * A category with its fields. Level 1 is built in, level 2 is the user's own. Two categories are
 * equal when their ids are.
 */
public class Category implements ISortable {
    private int id;
    private String name;
    private int color;
    private int sort;
    private int level;
    /**
     * Starts as an empty list; setFieldList replaces it with whatever list it is given.
     */
    private List<Field> fieldList = new ArrayList<>();

    public Category() {
    }

    public Category(int id) {
        this.id = id;
    }

    /** A new custom category in the default colour, with no fields. */
    public static Category newInstance() {
        Category category = new Category();
        // The id stays 0 until one is set, which is the id all() uses, so the two compare equal
        // until then.
        category.setLevel(2);
        category.setColor(FieldRegistry.getDefaultCategoryColor());
        return category;
    }

    /** The "all stores" entry (id 0) that heads the category tabs. */
    public static Category all() {
        Category category = new Category(0);
        category.setLevel(1);
        // Reads the name through AppContext, so the application context must already be available.
        category.setName(AppContext.getContext().getString(R.string.category_all));
        category.setColor(FieldRegistry.getDefaultCategoryColor());
        return category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Field> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<Field> fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * Only level 1 counts; a category from the no-argument constructor has level 0 and is neither
     * built in nor marked as the user's own.
     */
    public boolean isGlobal() {
        return level == 1;
    }

    @Override
    public boolean equals(Object o) {
        // Name, colour, sort and fields are ignored, so an edited copy still equals the original;
        // hashCode returns the same id to stay consistent.
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
