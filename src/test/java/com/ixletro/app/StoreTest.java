/*
 * Runs the store screens end to end on the fresh vault that Screens prepares. The tests seed
 * stores through DataRepository and open each next screen from the intent the previous one
 * recorded. They tap rows and dialogs, then read the outcome back from the repository. seed takes
 * entries as type, name, value triples. entries flattens a saved store into name=value pairs so a
 * whole entry list can be compared as one string. Clipboard clearing goes through CoreService on a
 * TestScheduler that the test advances by hand.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.ixletro.app.password.R;
import com.ixletro.app.password.service.CoreService;
import com.ixletro.app.password.ui.base.MainActivity;
import com.ixletro.app.password.ui.base.SettingActivity;
import com.ixletro.app.password.ui.store.StoreActivity;
import com.ixletro.app.password.ui.store.StoreEditorActivity;
import com.ixletro.app.presentation.bean.store.Entry;
import com.ixletro.app.presentation.bean.store.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The store jobs (J3-J6) and the password generator (J18), run through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends Screens {
    /** Saves a store of custom entries, given as type, name, value. */
    static Store seed(String name, int categoryId, Object... typeNameValue) {
        Store store = new Store();
        store.setName(name);
        store.setCategoryId(categoryId);
        List<Entry> entries = new ArrayList<>();
        // Reads the arguments three at a time: ("Bank", 4, 1, "Account", "me", ...) makes a first
        // entry of type 1 named Account with the value me.
        for (int i = 0; i < typeNameValue.length; i += 3) {
            Entry entry = new Entry();
            entry.setType((Integer) typeNameValue[i]);
            entry.setName((String) typeNameValue[i + 1]);
            entry.setValue((String) typeNameValue[i + 2]);
            // Every seeded entry gets level 2.
            entry.setLevel(2);
            entries.add(entry);
        }
        store.setEntryList(entries);
        // await drains the main looper and takes the first value, so the store is saved before
        // seed returns.
        await(DataRepository.Companion.getInstance().saveStores(store));
        return store;
    }

    static String entries(int storeId) {
        StringBuilder b = new StringBuilder();
        for (Entry e : await(DataRepository.Companion.getInstance().getStore(storeId)).getEntryList()) {
            // Keeps the repository's order and puts a comma after every pair; an unset value is
            // appended as null, for example "Account=null,".
            b.append(e.getName()).append('=').append(e.getValue()).append(',');
        }
        return b.toString();
    }

    static String name(MainActivity home, int row) {
        return ((TextView) row(home, row).findViewById(R.id.textName)).getText().toString();
    }

    @Test
    public void addAStoreWithItsCategoryAndAnAddedEntry_anEmptyNameIsRefused() {
        // A null intent opens the home screen as the app does at launch.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.floatAction).performClick();
        StoreEditorActivity editor = start(StoreEditorActivity.class, shadowOf(main).getNextStartedActivity());
        row(editor, 0).findViewById(R.id.textCategory).performClick();
        // Row 0 is the title row; -1 keeps the dialog's preselected choice.
        confirm(-1, null); // the first category: Website, with website, account and password
        save(editor);
        // With the name still empty, saving shows the toast and the editor stays open.
        assertEquals(string(R.string.error_store_name_empty), toast());
        assertFalse(editor.isFinishing());
        ((EditText) row(editor, 0).findViewById(R.id.inputTitle)).setText("Mail");
        // After the title is typed, rows 1 to 3 are the category's entries; the website and
        // password rows get values, and the account row is left unset.
        row(editor, 1).findViewById(R.id.textValue).performClick();
        confirm(-1, "https://example.com");
        row(editor, 3).findViewById(R.id.textValue).performClick();
        confirm(-1, "secret");
        // The footer sits just after the last entry, at row 4.
        row(editor, 4).performClick(); // the footer: add an entry, here a phone
        // Item 3 is the fourth choice in the list, which the final check expects to be Phone.
        confirm(3, null);
        // The new entry takes row 4, which pushes the footer down.
        row(editor, 4).findViewById(R.id.textValue).performClick();
        confirm(-1, "123");
        save(editor);
        assertTrue(editor.isFinishing());

        MainActivity home = start(MainActivity.class, null);
        assertEquals("Mail", name(home, 0));
        // The new store must be the first one that getStores(0) returns.
        Store saved = await(DataRepository.Companion.getInstance().getStores(0).toObservable()).get(0);
        assertEquals("Website=https://example.com,Account=null,Password=secret,Phone=123,", entries(saved.getId()));
    }

    @Test
    public void viewAStore_copyIsClearedAfterTheDelay_dialAndOpen() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Seeds four entries, and the view's rows follow their order: Account at row 0, then
        // Password, Phone and Website.
        seed("Bank", 4, 1, "Account", "me", 4, "Password", "secret", 3, "Phone", "123", 7, "Website", "https://example.com");
        MainActivity main = start(MainActivity.class, null);
        row(main, 0).performClick();
        StoreActivity view = start(StoreActivity.class, shadowOf(main).getNextStartedActivity());

        View password = row(view, 1);
        TextView value = password.findViewById(R.id.textValue);
        assertEquals("secret", value.getText().toString());
        // Only the variation bits of the input type are compared, so other flags do not matter;
        // the display button toggles between masked and visible.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, value.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.findViewById(R.id.btnDisplay).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, value.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.findViewById(R.id.btnDisplay).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, value.getInputType() & InputType.TYPE_MASK_VARIATION);

        row(view, 2).findViewById(R.id.btnCall).performClick();
        assertEquals("tel:123", shadowOf(view).getNextStartedActivity().getDataString());
        row(view, 3).findViewById(R.id.btnPlay).performClick();
        assertEquals("https://example.com", shadowOf(view).getNextStartedActivity().getDataString());

        password.findViewById(R.id.btnCopy).performClick();
        assertEquals("secret", clip());
        // The first queued service start belongs to the home screen and is skipped; the second is
        // the clipboard request.
        Intent clear = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the home screen's
        clear = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("request_clear_clipboard", clear.getAction());
        // The service is built from that intent and started with id 1.
        CoreService core = Robolectric.buildService(CoreService.class, clear).create().startCommand(0, 1).get();
        // After 19 seconds the copy is still there; one more second empties the clipboard.
        clock.advanceTimeBy(19, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("secret", clip());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("", clip());

        // the settings' box unticked, a copy stays
        SettingActivity settings = start(SettingActivity.class, null);
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentSetting))
                .findPreference("ClipboardClear").performClick();
        // With ClipboardClear now unticked, the next copy's service intent goes to the same
        // service with start id 2, and after 20 seconds the copy remains.
        password.findViewById(R.id.btnCopy).performClick();
        core.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("secret", clip());
    }

    @Test
    public void editAStore_renameReorderDeleteAndGenerateAPasswordIntoAnEntry() throws Exception {
        // The editor rows are the title at 0, then Email, Password and Note at 1 to 3.
        Store store = seed("Mail", 3, 5, "Email", "a@b.c", 4, "Password", "old", 1, "Note", "n");
        StoreActivity view = start(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("_id", store.getId()));
        view.onOptionsItemSelected(new RoboMenuItem(R.id.actionEdit));
        StoreEditorActivity editor = start(StoreEditorActivity.class, shadowOf(view).getNextStartedActivity());
        ((EditText) row(editor, 0).findViewById(R.id.inputTitle)).setText("Work mail");
        // The name dialog opens prefilled with the current name, and Email is renamed to Login.
        row(editor, 1).findViewById(R.id.textName).performClick();
        assertEquals("Email", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).getText().toString());
        confirm(-1, "Login");
        row(editor, 1).findViewById(R.id.textValue).performClick();
        confirm(-1, "x@y.z");
        // The generator on the Password row makes a 16-character value, and Save puts it into that
        // entry.
        row(editor, 2).findViewById(R.id.btnNew).performClick();
        ShadowLooper.idleMainLooper();
        Dialog generator = ShadowDialog.getLatestDialog();
        String generated = ((TextView) generator.findViewById(R.id.textValue)).getText().toString();
        assertEquals(16, generated.length());
        generator.findViewById(R.id.btnSave).performClick();
        View delete = row(editor, 3).findViewById(R.id.btnDelete);
        delete.performClick();
        // Both taps hit the Note row; only Note may go, which leaves Login and Password.
        delete.performClick(); // a double tap: the row is still shown, its entry already gone
        // Drags Password at row 2 above Login at row 1, which gives the order that the final
        // string expects.
        drag(editor, 2, 1);
        save(editor);
        assertTrue(editor.isFinishing());
        assertEquals("Work mail", await(DataRepository.Companion.getInstance().getStore(store.getId())).getName());
        assertEquals("Password=" + generated + ",Login=x@y.z,", entries(store.getId()));
    }

    @Test
    public void deleteAndReorderStoresOnTheHomeList() throws Exception {
        // Three stores of category 2 with no entries, in the order A, B, C.
        seed("A", 2);
        seed("B", 2);
        seed("C", 2);
        MainActivity main = start(MainActivity.class, null);
        // Dropping row 0 onto row 1 gives B, A, C; row 2 is then C, which is deleted through its
        // menu dialog.
        drag(main, 0, 1);
        row(main, 2).findViewById(R.id.btnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, recycler(main).getAdapter().getItemCount());
        // A fresh home screen reads the list back, so both the order and the deletion were
        // persisted.
        MainActivity home = start(MainActivity.class, null);
        assertEquals(2, recycler(home).getAdapter().getItemCount());
        assertEquals("BA", name(home, 0) + name(home, 1));
        // the category's own list keeps that order
        home.findViewById(R.id.btnCategory).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        assertEquals("BA", name(home, 0) + name(home, 1));
    }

    @Test
    public void passwordGeneratorFromTheDrawer_copyOptionsPersistNoSetIsRefused() {
        MainActivity main = start(MainActivity.class, null);
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.actionGeneratorPassword, 0);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView value = dialog.findViewById(R.id.textValue);
        // Copy takes the value shown, which is 16 characters by default.
        dialog.findViewById(R.id.btnCopy).performClick();
        String copied = value.getText().toString();
        assertEquals(16, copied.length());
        assertEquals(copied, clip());
        ((CheckBox) dialog.findViewById(R.id.checkNumber)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkUpper)).setChecked(false);
        // With numbers and upper case unticked, the regenerated value is 16 lower-case letters.
        ShadowLooper.idleMainLooper();
        assertTrue(value.getText().toString().matches("[a-z]{16}"));
        ((CheckBox) dialog.findViewById(R.id.checkLower)).setChecked(false);
        // With every set unticked, the value text shows the no-key error; copying then leaves the
        // earlier copy on the clipboard.
        assertEquals(string(R.string.dialog_password_generator_error_no_key), value.getText().toString());
        dialog.findViewById(R.id.btnCopy).performClick();
        assertEquals(copied, clip());

        // Reopening shows the saved box states, so the unticked choices persisted.
        drawer.getMenu().performIdentifierAction(R.id.actionGeneratorPassword, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) again.findViewById(R.id.checkNumber)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkLower)).isChecked());
        // Ticks every box again so that later tests start from the default.
        for (int box : new int[]{R.id.checkUpper, R.id.checkLower, R.id.checkNumber}) {
            ((CheckBox) again.findViewById(box)).setChecked(true); // the settings outlive the test
        }
    }
}
