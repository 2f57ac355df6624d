/*
 * Exercises DataRepository and the two view models directly, with no screens. The io and main
 * schedulers are swapped for the trampoline, so most streams finish on the calling thread and
 * blockingFirst or blockingGet return at once. Tests cover the first-start seed of built-in
 * categories, store and category saves with read-back, view-model status for empty names, and a
 * password-protected backup and restore. Backup and restore run through BackupRecoveryService,
 * which the repository starts. The await helper runs that service by hand from the intent
 * Robolectric recorded and then polls for a result. Helpers at the end reduce repository reads to
 * names, values, counts and a store name.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ixletro.app.presentation.bean.BackupEditor;
import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;
import com.ixletro.app.presentation.bean.store.CategoryStoreGroup;
import com.ixletro.app.presentation.bean.store.Entry;
import com.ixletro.app.presentation.bean.store.Store;
import com.ixletro.app.presentation.service.BackupRecoveryService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;

/** The data jobs as the screens run them, through DataRepository and the view models. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    private Application app;
    private DataRepository repository;

    @BeforeClass
    public static void keystore() {
        // Installed once for the class, before any test builds a repository.
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // io and main work runs at once on the calling thread; the backup poll keeps its timer
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Fetched after the scheduler handlers are set, so work the repository starts runs on the
        // trampoline.
        repository = DataRepository.Companion.getInstance();
    }

    @After
    public void tearDown() {
        // Resetting keeps the trampoline handlers from reaching other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void firstStartSeedsTheBuiltInCategoriesAndFieldsOnce() throws Exception {
        Category[] builtIn = FieldRegistry.getGlobalCategories();
        for (Category expected : builtIn) {
            // Each built-in category is read back by its id with the same name and field names
            // that FieldRegistry defines.
            Category seeded = repository.getCategory(expected.getId()).blockingFirst();
            assertEquals(expected.getName(), seeded.getName());
            assertEquals(names(expected.getFieldList()), names(seeded.getFieldList()));
        }
        // Only categories flagged global are counted, and there are exactly as many as
        // FieldRegistry lists.
        assertEquals(builtIn.length, builtInCount());
        // a later start finds the seed done and adds nothing
        Constructor<DataRepository> start = DataRepository.class.getDeclaredConstructor();
        start.setAccessible(true);
        start.newInstance();
        assertEquals(builtIn.length, builtInCount());
    }

    @Test
    public void storeWithEntriesIsSavedReadInItsGroupUpdatedAndDeleted() {
        // Taken before saving, so the assertions check a change of one however many stores
        // category 3 already holds.
        int before = groupCount(3);
        Store store = new Store();
        store.setName("Mail");
        store.setCategoryId(3);
        // One entry per field of category 3, built from the stored category's field list.
        store.setEntryList(new EntryBuilder().build(repository.getCategory(3).blockingFirst().getFieldList()));
        store.getEntryList().get(0).setValue("me@example.com");
        repository.saveStores(store).blockingFirst();

        assertEquals(before + 1, groupCount(3));
        // The new store is found in category 3's list, matched against a Store built from its id
        // alone.
        assertTrue(repository.getStores(3).blockingGet().contains(new Store(store.getId())));
        Store loaded = repository.getStore(store.getId()).blockingFirst();
        assertEquals(FieldRegistry.getCategoryName(3), loaded.getCategory().getName());
        assertEquals("me@example.com", loaded.getEntryList().get(0).getValue());

        loaded.setName("Work mail");
        loaded.getEntryList().get(1).setValue("secret");
        // Saving the loaded store again updates it under the same id, with both entry values
        // stored in field order.
        repository.saveStores(loaded).blockingFirst();
        Store updated = repository.getStore(store.getId()).blockingFirst();
        assertEquals("Work mail", updated.getName());
        assertEquals(Arrays.asList("me@example.com", "secret"), values(updated.getEntryList()));

        repository.deleteStore(store.getId()).blockingFirst();
        // getStores(0), also searched by storeName, no longer holds it, and the group count is
        // back to its earlier value.
        assertFalse(repository.getStores(0).blockingGet().contains(new Store(store.getId())));
        assertEquals(before, groupCount(3));
    }

    @Test
    public void categoryWithBuiltInAndCustomFieldsIsSavedAndReadBack() {
        Category category = Category.newInstance();
        category.setName("Games");
        Field server = Field.custom();
        server.setName("Server");
        server.setType(FieldRegistry.TYPE_TEXT);
        // A built-in field taken from FieldRegistry sits next to a new custom one.
        category.getFieldList().add(FieldRegistry.getLocalizedFields().get(1));
        category.getFieldList().add(server);
        repository.saveCategories(category).blockingFirst();

        Category loaded = repository.getCategory(category.getId()).blockingFirst();
        assertEquals("Games", loaded.getName());
        List<String> fields = Arrays.asList(FieldRegistry.getFieldName(2), "Server");
        assertEquals(fields, names(loaded.getFieldList()));
        // The custom field was given an id above 1000 when saved.
        assertTrue(loaded.getFieldList().get(1).getId() > 1000);
        assertTrue(names(repository.getCategoryFields().blockingGet()).contains("Server"));
        // The saved category is found in the getCategories(false) listing.
        assertTrue(repository.getCategories(false).blockingGet().contains(loaded));

        // saved again, the fields take their new order, once each
        Collections.reverse(loaded.getFieldList());
        repository.saveCategories(loaded).blockingFirst();
        // The expected names are reversed to match.
        Collections.reverse(fields);
        assertEquals(fields, names(repository.getCategory(category.getId()).blockingFirst().getFieldList()));
    }

    @Test
    public void editorsLoadTheirItemAndAnEmptyNameComesBackAsTheStatus() {
        // Observers are tied to an Owner that is already RESUMED, so LiveData delivers to them at
        // once.
        Owner owner = new Owner();
        List<OptionResult> statuses = new ArrayList<>();
        List<Category> loaded = new ArrayList<>();
        CategoryViewModel categories = new CategoryViewModel(app);
        categories.observeStatus(owner, statuses::add);
        categories.observeData(owner, loaded::add);
        categories.loadById(2);
        assertEquals(2, loaded.get(0).getId());
        // Loading by id gives data only, with no status.
        assertTrue(statuses.isEmpty());

        // An unnamed category is not saved, and the failure comes back through the status stream
        // with the empty-name message.
        categories.saveCategory(Category.newInstance());
        assertFalse(statuses.get(0).isSuccess());
        assertEquals(app.getString(R.string.error_category_name_empty), statuses.get(0).getMessage());

        StoreViewModel stores = new StoreViewModel(app);
        stores.observeStatus(owner, statuses::add);
        stores.saveStore(Store.newInstance());
        // Both view models add to the same list, so the store's status is the second entry.
        assertEquals(app.getString(R.string.error_store_name_empty), statuses.get(1).getMessage());
    }

    @Test
    public void backupWithPasswordRestoresWithItAndIsRefusedWithAnother() throws Exception {
        Store store = new Store();
        store.setName("Bank");
        store.setCategoryId(5);
        repository.saveStores(store).blockingFirst();
        // The backup file sits under the app cache, and the backup stream emits this same path
        // once it is written.
        String path = new File(app.getCacheDir(), "backup/password.db").getPath();

        TestObserver<String> backup = repository.backupToFile(new BackupEditor(path, "secret")).test();
        await(backup);
        backup.assertValue(path);
        // The store is deleted after the backup, so only a restore can bring it back.
        repository.deleteStore(store.getId()).blockingFirst();

        TestObserver<Object> wrong = repository.restoreFromFile(new BackupEditor(path, "guess")).test();
        await(wrong);
        // A wrong password ends the restore with the backup password error and leaves the store
        // absent.
        wrong.assertError(e -> app.getString(R.string.error_backup_recovery_password).equals(e.getMessage()));
        assertNull(storeName(store.getId()));

        TestObserver<Object> right = repository.restoreFromFile(new BackupEditor(path, "secret")).test();
        await(right);
        // The right password emits true and brings the store back under its id with its name.
        right.assertValue(true);
        assertEquals("Bank", storeName(store.getId()));
    }

    /** Runs the service on the intent the repository started, until the stream ends. */
    private static void await(TestObserver<?> observer) throws InterruptedException {
        // Takes the next service intent Robolectric recorded, which the stream just subscribed
        // with test() started, and runs that service through create and startCommand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BackupRecoveryService.class, intent).create().startCommand(0, 1);
        // Polls at most 200 rounds of 100 ms, about 20 seconds, stopping at the first value or
        // error; each round idles the main looper so results posted there are delivered.
        for (int i = 0; i < 200 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String storeName(int id) {
        for (Store store : repository.getStores(0).blockingGet()) {
            if (store.getId() == id) return store.getName();
        }
        // Null means no stored store has that id, which the restore checks rely on.
        return null;
    }

    private int groupCount(int categoryId) {
        for (CategoryStoreGroup group : repository.getCategoryStoreGroups().blockingGet()) {
            if (group.getId() == categoryId) return group.getCount();
        }
        // Gives -1 when no group matches the id.
        return -1;
    }

    private int builtInCount() {
        int count = 0;
        // getCategories(true) is read, and only entries flagged global are counted.
        for (Category category : repository.getCategories(true).blockingGet()) {
            if (category.isGlobal()) count++;
        }
        return count;
    }

    private static List<String> names(List<Field> fields) {
        List<String> names = new ArrayList<>();
        for (Field field : fields) names.add(field.getName());
        return names;
    }

    private static List<String> values(List<Entry> entries) {
        List<String> values = new ArrayList<>();
        for (Entry entry : entries) values.add(entry.getValue());
        return values;
    }

    /**
     * A lifecycle owner held in RESUMED from construction, so observers registered with it are
     * active without an activity.
     */
    private static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Owner() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }
}
