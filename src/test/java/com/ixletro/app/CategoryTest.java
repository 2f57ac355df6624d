/*
 * Drives the category list, category editor and field editor under Robolectric, then checks both
 * what the screens show and what DataRepository reads back. seedCategory writes custom categories
 * straight through the repository, option opens a list row's sheet and taps one button, names
 * reads the names a screen's RecyclerView shows, and fields reads a stored category's fields as
 * name:type pairs. The assertions show five built-in categories ahead of any custom one. So the
 * first custom category sits at list row 5, and later ones follow in save order.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.category.CategoryEditorActivity;
import com.ixletro.app.password.ui.category.CategoryListActivity;
import com.ixletro.app.password.ui.category.FieldEditorActivity;
import com.ixletro.app.password.ui.store.StoreEditorActivity;
import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The category list, category editor and field editor (J8-J10), run through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends Screens {
    /** Saves a custom category with the given number of custom text fields. */
    static Category seedCategory(String name, int fields) {
        Category category = Category.newInstance();
        category.setName(name);
        // Fields are named after the category plus their index, so seedCategory("Games", 2) yields
        // Games0 and Games1, the names the edit test expects.
        for (int i = 0; i < fields; i++) {
            Field field = Field.custom();
            field.setName(name + i);
            field.setType(FieldRegistry.TYPE_TEXT);
            category.getFieldList().add(field);
        }
        // The save is awaited so the category, with the id the tests later read from it, exists
        // before any screen is started.
        await(DataRepository.Companion.getInstance().saveCategories(category));
        return category;
    }

    /** The names a list shows, header and footer left out. */
    static String names(Activity a) {
        RecyclerView r = recycler(a);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            // A row without textName, such as the header or footer, gives null and is skipped.
            TextView name = r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textName);
            if (name != null) b.append(name.getText()).append(',');
        }
        // Each name ends with a comma, so two rows give "Games0,Games1,".
        return b.toString();
    }

    /**
     * Reads the stored category rather than a screen, writing each field as name:type plus a
     * comma, such as "Level:4,".
     */
    static String fields(int categoryId) {
        StringBuilder b = new StringBuilder();
        for (Field f : await(DataRepository.Companion.getInstance().getCategory(categoryId)).getFieldList()) {
            b.append(f.getName()).append(':').append(f.getType()).append(',');
        }
        return b.toString();
    }

    /** Opens the option sheet of a category list row and taps one of its buttons. */
    static void option(CategoryListActivity list, int row, int button) {
        row(list, row).findViewById(R.id.btnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling the main looper runs the work the tapped button posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createACategoryWithTwoFields_listedAndOfferedForANewStore() {
        CategoryListActivity list = start(CategoryListActivity.class, null);
        list.findViewById(R.id.floatAction).performClick();
        CategoryEditorActivity editor = start(CategoryEditorActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) row(editor, 0).findViewById(R.id.inputTitle)).setText("Games");
        row(editor, 1).performClick(); // the footer: a built-in field, Password
        confirm(2, null);
        row(editor, 2).performClick(); // a custom field, named and typed here
        confirm(0, null);
        row(editor, 2).findViewById(R.id.btnName).performClick();
        confirm(-1, "Level");
        row(editor, 2).findViewById(R.id.btnType).performClick();
        confirm(2, null);
        save(editor);
        assertTrue(editor.isFinishing());

        // A freshly started list shows the new category after the five built-in ones, so it was
        // stored and not only held by the editor.
        assertEquals("Website,E-mail,Social,Bank card,App,Games,", names(start(CategoryListActivity.class, null)));
        StoreEditorActivity store = start(StoreEditorActivity.class, null);
        row(store, 0).findViewById(R.id.textCategory).performClick();
        ListAdapter offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The store editor's category chooser offers the new category as its last item.
        assertEquals("Games", offered.getItem(offered.getCount() - 1));
        confirm(offered.getCount() - 1, null);
        // Picking it lays out the store's rows in the category's field order: the built-in
        // Password, then the custom Level.
        assertEquals("Password,Level,", names(store));
    }

    @Test
    public void editACategory_renameRetypeReorderAndReadBack() throws Exception {
        Category games = seedCategory("Games", 2);
        // The colour is set and saved again after seeding, so the editor opens on a colour of the
        // category's own.
        games.setColor(0xFF123456);
        await(DataRepository.Companion.getInstance().saveCategories(games));
        CategoryListActivity list = start(CategoryListActivity.class, null);
        option(list, 5, R.id.btnEdit);
        CategoryEditorActivity editor = start(CategoryEditorActivity.class, shadowOf(list).getNextStartedActivity());
        row(editor, 0).findViewById(R.id.imageColor).performClick();
        confirm(-1, null); // a colour outside the palette, no swatch tapped: kept
        // The editor lists the seeded fields by name, Games0 then Games1.
        assertEquals("Games0,Games1,", names(editor));
        row(editor, 1).findViewById(R.id.btnName).performClick();
        // The rename dialog opens prefilled with the field's current name.
        assertEquals("Games0", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).getText().toString());
        confirm(-1, "Level");
        row(editor, 1).findViewById(R.id.btnType).performClick();
        confirm(1, null);
        // Dragging row 2 onto row 1 moves Games1 ahead of the renamed field.
        drag(editor, 2, 1);
        save(editor);
        assertTrue(editor.isFinishing());
        // Read back from storage: Games1 first with its text type unchanged, then Level with the
        // type chosen in the dialog.
        assertEquals("Games1:1,Level:4,", fields(games.getId()));
        assertEquals(0xFF123456, await(DataRepository.Companion.getInstance().getCategory(games.getId())).getColor());
    }

    @Test
    public void reorderCategoriesAndDeleteACustomOne() throws Exception {
        seedCategory("Games", 1);
        seedCategory("Work", 1);
        CategoryListActivity list = start(CategoryListActivity.class, null);
        // With Games at row 5 and Work at row 6, the drag puts Work first, so the delete at row 5
        // removes Work.
        drag(list, 6, 5);
        option(list, 5, R.id.btnDelete);
        assertEquals("Website,E-mail,Social,Bank card,App,Games,", names(list));
        // A new list shows the same result, so both the reorder and the delete were stored.
        assertEquals("Website,E-mail,Social,Bank card,App,Games,", names(start(CategoryListActivity.class, null)));
    }

    @Test
    public void emptyNamesAndTheFreeLimitsAreRefused_aCustomFieldIsSaved() {
        CategoryEditorActivity editor = start(CategoryEditorActivity.class, null);
        // A new editor with no name is refused with a toast and stays open.
        save(editor);
        assertEquals(string(R.string.error_category_name_empty), toast());
        assertFalse(editor.isFinishing());

        FieldEditorActivity field = start(FieldEditorActivity.class, null);
        // The field editor checks the name before the type, so the empty-type error shows only
        // once a name is set.
        save(field);
        assertEquals(string(R.string.error_category_field_name_empty), toast());
        ((EditText) field.findViewById(R.id.textName)).setText("Pin");
        save(field);
        assertEquals(string(R.string.error_category_field_type_empty), toast());
        field.findViewById(R.id.btnType).performClick();
        confirm(-1, null); // OK with nothing chosen: the first type, text
        save(field);
        assertTrue(field.isFinishing());
        // The saved custom field comes back first from getCategoryFields.
        Field saved = await(DataRepository.Companion.getInstance().getCategoryFields().toObservable()).get(0);
        assertEquals("Pin:" + FieldRegistry.TYPE_TEXT, saved.getName() + ":" + saved.getType());

        // Five custom categories, C0 with ten fields and the rest with none, reach both free
        // limits checked below.
        for (int i = 0; i < 5; i++) seedCategory("C" + i, i == 0 ? 10 : 0);
        CategoryListActivity list = start(CategoryListActivity.class, null);
        list.findViewById(R.id.floatAction).performClick();
        // At five custom categories the add button gives the limit toast and starts no editor.
        assertEquals(string(R.string.professional_rules_category_custom, 5), toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        option(list, 5, R.id.btnEdit);
        CategoryEditorActivity full = start(CategoryEditorActivity.class, shadowOf(list).getNextStartedActivity());
        // C0's editor holds the header at row 0 and its ten fields at rows 1 to 10, so row 11 is
        // the footer, and adding an eleventh field is refused.
        row(full, 11).performClick();
        assertEquals(string(R.string.professional_rules_category_fields, 10), toast());
    }
}
