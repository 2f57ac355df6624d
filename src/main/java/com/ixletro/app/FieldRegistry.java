package com.ixletro.app;

import android.util.SparseIntArray;

import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in data (also known as GlobalData): the field types, the level-1 fields and categories
 * that the first start seeds, their localized names, and the category colours. Built-in ids stay
 * at or below 1000; custom fields get ids from 1001 on.
 */
public final class FieldRegistry {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PHONE = 3;
    public static final int TYPE_PASSWORD = 4;
    public static final int TYPE_EMAIL = 5;
    public static final int TYPE_IMAGE = 6;
    public static final int TYPE_WEBSITE = 7;
    public static final int TYPE_APP = 8;

    // Type ids in the order the type chooser lists them, and their names.
    private static final int[] TYPES = {TYPE_TEXT, TYPE_PASSWORD, TYPE_PHONE, TYPE_EMAIL, TYPE_WEBSITE, TYPE_IMAGE, TYPE_APP};
    private static final int[] TYPE_NAMES = {R.string.field_type_text, R.string.field_type_password, R.string.field_type_phone,
            R.string.field_type_email, R.string.field_type_website, R.string.field_type_image, R.string.field_type_app};

    // Built-in fields: {id, type, name}.
    private static final int[][] FIELDS = {
            {1, TYPE_TEXT, R.string.field_name_account},
            {2, TYPE_PASSWORD, R.string.field_name_password},
            {3, TYPE_PHONE, R.string.field_name_phone},
            {4, TYPE_EMAIL, R.string.field_name_email},
            {5, TYPE_WEBSITE, R.string.field_name_website},
            {6, TYPE_IMAGE, R.string.field_name_photo},
            {7, TYPE_APP, R.string.field_name_app},
            {8, TYPE_TEXT, R.string.field_name_note},
            {9, TYPE_TEXT, R.string.field_name_card},
    };

    // Built-in categories: {id, colour, name, field ids...}. Category 1 is the default one that
    // stores without a category belong to.
    private static final int[][] CATEGORIES = {
            {1, 0xFF607D8B, R.string.category_name_default, 1, 2, 8},
            {2, 0xFF2196F3, R.string.category_name_website, 5, 1, 2},
            {3, 0xFFF44336, R.string.category_name_email, 4, 2},
            {4, 0xFF9C27B0, R.string.category_name_social, 1, 2, 3},
            {5, 0xFF4CAF50, R.string.category_name_bank, 9, 2, 3},
            {6, 0xFFFF9800, R.string.category_name_app, 7, 1, 2},
    };

    private static final int[] COLORS = {0xFF607D8B, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548};

    private static final SparseIntArray FIELD_NAMES = new SparseIntArray();
    private static final SparseIntArray CATEGORY_NAMES = new SparseIntArray();

    static {
        for (int[] field : FIELDS) {
            FIELD_NAMES.put(field[0], field[2]);
        }
        for (int[] category : CATEGORIES) {
            CATEGORY_NAMES.put(category[0], category[2]);
        }
    }

    private FieldRegistry() {
    }

    public static int[] getFieldIds() {
        return TYPES.clone();
    }

    public static String[] getFieldTypeNames() {
        String[] names = new String[TYPE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = string(TYPE_NAMES[i]);
        }
        return names;
    }

    /** The name of a field type, or null for no or an unknown type. */
    public static String getTypeName(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return string(TYPE_NAMES[i]);
            }
        }
        return null;
    }

    public static String getFieldName(int id) {
        return string(FIELD_NAMES.get(id));
    }

    public static String getCategoryName(int id) {
        return string(CATEGORY_NAMES.get(id));
    }

    public static int getDefaultCategoryColor() {
        return COLORS[0];
    }

    public static int[] defaultColors() {
        return COLORS.clone();
    }

    /** The built-in fields with their localized names. */
    public static List<Field> getLocalizedFields() {
        List<Field> fields = new ArrayList<>();
        for (int[] row : FIELDS) {
            Field field = new Field();
            field.setId(row[0]);
            field.setType(row[1]);
            field.setLevel(1);
            field.setName(string(row[2]));
            fields.add(field);
        }
        return fields;
    }

    public static Field[] getGlobalFields() {
        return getLocalizedFields().toArray(new Field[0]);
    }

    /** The built-in categories, each with its built-in fields, sorted in this order. */
    public static Category[] getGlobalCategories() {
        List<Field> fields = getLocalizedFields();
        Category[] categories = new Category[CATEGORIES.length];
        for (int i = 0; i < CATEGORIES.length; i++) {
            int[] row = CATEGORIES[i];
            Category category = new Category(row[0]);
            category.setColor(row[1]);
            category.setName(string(row[2]));
            category.setLevel(1);
            category.setSort(i + 1);
            for (int j = 3; j < row.length; j++) {
                category.getFieldList().add(fields.get(row[j] - 1));
            }
            categories[i] = category;
        }
        return categories;
    }

    private static String string(int resId) {
        return resId == 0 ? null : AppContext.getContext().getString(resId);
    }
}
