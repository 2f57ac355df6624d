/*
 * Holds a store's id, name, category id, sort position, category object and entry list. Sort is
 * exposed through ISortable so SortSwapper can exchange it, and equality and hashing use the id
 * alone.
 */
package com.ixletro.app.presentation.bean.store;

import com.ixletro.app.presentation.bean.ISortable;
import com.ixletro.app.presentation.bean.category.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * One account: a name in a category, with its entries. Two stores are equal when their ids are.
 */
public class Store implements ISortable {
    private int id;
    private String name;
    /**
     * categoryId and category are set separately, and this class does not keep them in step;
     * StickyHeaderDecoration groups by categoryId but draws from category.
     */
    private int categoryId;
    private int sort;
    private Category category;
    /**
     * Starts empty; setEntryList swaps in the given list.
     */
    private List<Entry> entryList = new ArrayList<>();

    public Store() {
    }

    public Store(int id) {
        this.id = id;
    }

    public static Store newInstance() {
        // The new store has id 0 until one is assigned, so unsaved stores all compare equal to
        // each other.
        return new Store();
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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int getSort() {
        return sort;
    }

    @Override
    public void setSort(int sort) {
        this.sort = sort;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Entry> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<Entry> entryList) {
        this.entryList = entryList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Store && ((Store) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
