package com.ixletro.app;

import com.ixletro.app.presentation.bean.category.Field;
import com.ixletro.app.presentation.bean.store.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the empty entries of a store from its category's fields: each takes the field's name,
 * type and level, and has no value yet.
 */
public final class EntryBuilder {

    public List<Entry> build(List<Field> fields) {
        List<Entry> entries = new ArrayList<>();
        if (fields != null) {
            for (Field field : fields) {
                entries.add(fromField(field));
            }
        }
        return entries;
    }

    public Entry fromField(Field field) {
        Entry entry = new Entry();
        entry.setName(field.getName());
        entry.setType(field.getType());
        entry.setLevel(field.getLevel());
        return entry;
    }
}
