package com.ixletro.app.presentation.bean.category;

import com.ixletro.app.FieldRegistry;

/**
 * A field of a category: the name and type its entries get. Level 1 is built in (ids up to 1000),
 * level 2 is the user's own.
 */
public class Field {
    private int id;
    private String name;
    private int type;
    private int level;

    /** A new custom field, with no name and no type yet. */
    public static Field custom() {
        Field field = new Field();
        field.setLevel(2);
        return field;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTypeName() {
        return FieldRegistry.getTypeName(type);
    }

    public boolean isGlobal() {
        return level == 1;
    }
}
