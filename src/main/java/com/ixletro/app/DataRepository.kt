/*
 * Serves as the app's data access point: each public method wraps DAO reads and writes for
 * categories, fields, stores, entries and images in an RxJava source, most of them subscribing on
 * the io scheduler and delivering on the Android main thread. Mappers turn entity rows into
 * presentation beans and back. The DAO getters call AppDatabase.getDatabase() on every access
 * instead of caching a DAO. Backup and restore hand the work to a background service and learn the
 * outcome through a registered broadcast receiver. First construction seeds default fields, then
 * default categories, and only then sets the init flag.
 */
package com.ixletro.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixletro.app.presentation.bean.BackupEditor
import com.ixletro.app.presentation.bean.category.Category
import com.ixletro.app.presentation.bean.category.Field
import com.ixletro.app.presentation.bean.store.CategoryStoreGroup
import com.ixletro.app.presentation.bean.store.Store
import com.ixletro.app.presentation.db.dao.AppDatabase
import com.ixletro.app.presentation.db.entity.category.CategoryFieldEntity
import com.ixletro.app.presentation.db.entity.store.BackupEntity
import com.ixletro.app.presentation.db.entity.store.ImageEntity
import com.ixletro.app.presentation.service.BackupRecoveryReceiver
import com.ixletro.app.presentation.service.BackupRecoveryService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * AppSettings key that records that the default fields and categories have been written.
 */
private const val INIT_FLAG = "init"

/**
 * The constructor is private, so instances come only from getInstance.
 */
class DataRepository private constructor() : DataService {

    /**
     * Exposed as a plain field so CategoryFieldsOnSubscribe can convert the level-two field rows
     * with it.
     */
    @JvmField
    internal val fieldMapper = FieldMapper()
    private val categoryMapper = CategoryMapper()
    private val storeMapper = StoreMapper()
    private val storeJoinMapper = StoreJoinMapper()
    private val entryMapper = EntryMapper()

    // The custom (level-2) fields, read on subscription.
    val categoryFields: Single<List<Field>> = Single.create(CategoryFieldsOnSubscribe(this))

    companion object {
        private var instance: DataRepository? = null

        // Creates the repository on the first call and returns the same one afterwards; that first
        // call also runs the seeding in init.
        fun getInstance(): DataRepository {
            if (instance == null) {
                instance = DataRepository()
            }
            return instance!!
        }

        internal val categoryDao: CategoryDao
            get() = AppDatabase.getDatabase().getCategoryDao()

        internal val fieldDao: FieldDao
            get() = AppDatabase.getDatabase().getFieldDao()

        internal val storeDao: StoreDao
            get() = AppDatabase.getDatabase().getStoreDao()

        internal val imageDao: ImageDao
            get() = AppDatabase.getDatabase().getImageDao()

        internal val categoryFieldDao: CategoryFieldDao
            get() = AppDatabase.getDatabase().getCategoryFieldDao()
    }

    /**
     * The flag is set only in the onNext of the finished chain, so if seeding never emits, the
     * next construction seeds again.
     */
    init {
        // Seed the default fields and categories on first launch
        if (!AppSettings.getBoolean(INIT_FLAG, false)) {
            // concatMap subscribes to saveCategories only after saveFields has emitted.
            // saveCategories writes no level-1 field rows and only maps them, so any level-1 field
            // a category lists must already have been saved by this step.
            saveFields(*FieldRegistry.getGlobalFields())
                    .concatMap { saveCategories(*FieldRegistry.getGlobalCategories()) }
                    .subscribe { AppSettings.putBoolean(INIT_FLAG, true) }
        }
    }

    /**
     * The category query runs when this method is called, on the caller's thread; only the
     * per-category store counting runs on io.
     */
    override fun getCategoryStoreGroups(): Single<List<CategoryStoreGroup>> {
        val categories = categoryMapper.convertAll(*categoryDao.allCategories)!!
        return Observable.fromArray(*categories)
                .map {
                    // Each category becomes a group that carries its store count, so a category
                    // with no stores still appears with count 0 if the DAO returns 0.
                    val categoryStoreGroup = CategoryStoreGroup()
                    categoryStoreGroup.category = it
                    categoryStoreGroup.count = storeDao.countStoresInCategory(it.id)
                    categoryStoreGroup
                }.toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits savePath once, on whichever success signal comes first: the service's finished
     * broadcast or the poll finding the file. Failure comes from a failed broadcast or from ten
     * ticks without a file, and it carries a NullPointerException with no message.
     */
    override fun backupToFile(editor: BackupEditor): Observable<String> {
        return Observable
                .create<String> { emitter ->
                    val context = AppContext.getContext()
                    // Declared before the lambdas so release can dispose the poll; it is assigned
                    // when the interval starts below.
                    var checkDisposable: Disposable? = null
                    // Shared by both outcomes: it stops listening for broadcasts and stops the
                    // polling, so neither can fire again once a result has been chosen.
                    val release = {
                        BackupRecoveryReceiver.unregister(context)
                        checkDisposable?.dispose()
                    }
                    val onSuccess = {
                        release()
                        emitter.onNext(editor.savePath)
                        emitter.onComplete()
                    }
                    val onFailure = {
                        release()
                        emitter.onError(NullPointerException())
                    }
                    // Poll for the written backup file once a second, ten times at most
                    checkDisposable = Observable
                            .interval(1, TimeUnit.SECONDS)
                            .take(10)
                            .subscribe({
                                // A file that exists but is still empty does not count. For
                                // example, a file reaching nonzero length at the third tick ends
                                // the wait after about three seconds.
                                val file = File(editor.savePath)
                                if (file.exists() && file.length() > 0) {
                                    onSuccess()
                                }
                            }, {}, {
                                // Reached when take(10) completes, which happens only if none of
                                // the ten ticks disposed the poll first; that is about ten seconds
                                // without a written file.
                                onFailure()
                            })
                    // Registered before the service is started, so a result broadcast cannot
                    // arrive before there is a listener.
                    BackupRecoveryReceiver.register(context, object : BackupRecoveryReceiver.Callback() {
                        override fun onBackupFinished(success: Boolean) {
                            if (success) {
                                onSuccess()
                                return
                            }
                            onFailure()
                        }
                    })
                    // The service receives the target path and password. The result comes back
                    // only through the receiver or the poll.
                    BackupRecoveryService.startBackup(AppContext.getContext(), editor.savePath, editor.password)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits true when the service reports recovery finished with success. A wrong password and any
     * other failure produce errors whose messages are different localized strings.
     */
    override fun restoreFromFile(editor: BackupEditor): Observable<Any> {
        return Observable
                .create<Any> { emitter ->
                    val context = AppContext.getContext()
                    val recoveryEntity = BackupEntity()
                    AppDatabase.getDatabase().getBackupDao().insert(recoveryEntity)
                    var checkDisposable: Disposable? = null
                    // Runs on both success and failure. It hands AppDatabase a freshly built
                    // database, so later DAO getters, which fetch through getDatabase() each time,
                    // reach the rebuilt one.
                    val release = {
                        BackupRecoveryReceiver.unregister(context)
                        // Reopen the database after recovery
                        AppDatabase.setInstance(AppDatabase.buildDatabase())
                        checkDisposable?.dispose()
                    }
                    val onSuccess = {
                        release()
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                    // The message becomes the error's text, so subscribers can show it to the
                    // user.
                    val onFailure = { message: String ->
                        release()
                        emitter.onError(NullPointerException(message))
                    }
                    BackupRecoveryReceiver.register(context, object : BackupRecoveryReceiver.Callback() {
                        override fun onPasswordFailure() {
                            onFailure(AppContext.getContext().getString(R.string.error_backup_recovery_password))
                        }

                        override fun onRecoveryFinished(success: Boolean) {
                            if (success) {
                                onSuccess()
                                return
                            }
                            onFailure(AppContext.getContext().getString(R.string.error_backup_recovery_unknown))
                        }
                    })
                    // Unlike backup, the service is started with an explicit intent whose action
                    // string and path and password extras are set here.
                    val intent = Intent(context, BackupRecoveryService::class.java)
                    intent.action = "action_recovery"
                    intent.putExtra("path", editor.savePath)
                    intent.putExtra("password", editor.password)
                    context.startService(intent)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Saves each category and then rebuilds its field mapping from scratch. Each category is
     * updated when its id is positive and its row exists; otherwise it is inserted and gets its
     * new id. After that, every mapping row of the category is deleted and re-inserted in
     * fieldList order. Custom fields are saved along the way.
     */
    override fun saveCategories(vararg categories: Category): Observable<Boolean> {
        return Observable.create<Boolean> {
            for (category in categories) {
                if (category.id > 0 && categoryDao.getCategoryById(category.id) != null) {
                    categoryDao.updateCategory(categoryMapper.toCategoryEntity(category))
                } else {
                    // A sort of 0 means unset; nextSort is raised to at least 1, so a new category
                    // is never stored with sort 0.
                    if (category.sort == 0) {
                        category.sort = categoryDao.nextSort.coerceAtLeast(1)
                    }
                    categoryDao.insertCategories(categoryMapper.toCategoryEntity(category))
                    // The new id is read back as the table's largest id, which relies on the row
                    // just inserted having it.
                    category.id = categoryDao.maxId
                }
                // Deleting the old mappings first means fields dropped from fieldList lose their
                // link, and the remaining ones are renumbered.
                categoryFieldDao.deleteByCategoryIds(category.id)
                val fields = fieldMapper.reverseConvertList(category.fieldList)
                if (fields != null) {
                    for ((index, field) in fields.withIndex()) {
                        // Level-1 fields are mapped but never written here; the other fields are
                        // updated in place, or inserted when they have no id yet.
                        if (field.level != 1) {
                            if (field.id > 0) {
                                fieldDao.updateFields(field)
                            } else {
                                // New custom field ids start at 1001. For example, a largest id of
                                // 1005 gives 1006, and a largest id of 30 gives 1001.
                                field.id = 1001.coerceAtLeast(fieldDao.maxId + 1)
                                fieldDao.insertFields(field)
                            }
                        }
                        val mapping = CategoryFieldEntity()
                        // Mapping sorts are 1-based in list order, so the third field gets sort 3.
                        mapping.sort = index + 1
                        mapping.categoryId = category.id
                        mapping.fieldId = field.id
                        categoryFieldDao.insertCategoryFields(mapping)
                    }
                }
            }
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * containFirst chooses between the query for all categories and the query that leaves out the
     * first one. The query runs at call time, and no scheduler is applied, so the mapping runs on
     * the subscriber's thread. Each category is returned with its fieldList filled.
     */
    override fun getCategories(containFirst: Boolean): Single<List<Category>> {
        val categories = if (containFirst) categoryDao.allCategories else categoryDao.allCategoriesAfterFirst
        return Observable.fromArray(*categories)
                .map { category -> attachFieldList(categoryMapper.toCategory(category)!!) }
                .toList()
    }

    override fun getCategory(id: Int): Observable<Category> {
        return Observable.create<Category> {
            // The !! throws when no category has this id; Observable.create turns that exception
            // into onError.
            val category = categoryMapper.toCategory(categoryDao.getCategoryById(id))!!
            it.onNext(attachFieldList(category))
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getField(id: Int): Observable<Field> {
        return Observable.create<Field> {
            it.onNext(fieldMapper.toField(fieldDao.getFieldById(id)))
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fields without a positive id are numbered upward from the larger of 1001 and the current
     * largest id. For example, a largest id of 1003 gives two new fields 1004 and 1005, and a
     * largest id of 0 gives 1002 and 1003. All fields then go to insertFields in one call.
     */
    override fun saveFields(vararg fields: Field): Observable<Boolean> {
        return Observable.create<Boolean> {
            var maxId = 1001.coerceAtLeast(fieldDao.maxId)
            for (field in fields) {
                if (field.id <= 0) {
                    field.id = ++maxId
                }
            }
            fieldDao.insertFields(*fieldMapper.reverseConvertAll(*fields))
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteCategory(id: Int): Observable<Boolean> {
        return Observable.create<Boolean> {
            categoryDao.deleteCategory(id)
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Works like saveCategories: it updates or inserts each store, then deletes its images and
     * entries and rebuilds them from entryList, with entry sorts 1-based in list order.
     */
    override fun saveStores(vararg stores: Store): Observable<Boolean> {
        return Observable.create<Boolean> {
            for (store in stores) {
                if (store.id > 0 && storeDao.getStoreById(store.id) != null) {
                    storeDao.updateStores(storeMapper.toStoreEntity(store))
                } else {
                    // Unlike categories, a newly inserted store always takes nextSort (at least 1)
                    // and overwrites any sort it already had.
                    store.sort = max(storeDao.nextSort, 1)
                    storeDao.insertStores(storeMapper.toStoreEntity(store))
                    // Reads the new id back as the largest store id, the same way categories do.
                    store.id = storeDao.maxStoreId
                }
                // The image rows are deleted before the entries are re-inserted, so every image
                // entry that still holds a picture must re-store it below.
                storeDao.deleteImagesByStore(store.id)
                storeDao.deleteEntriesByStore(store.id)
                // A store with no entries ends up with none saved, because they were deleted
                // above.
                if (!CommonUtils.isEmpty(store.entryList)) {
                    for ((index, entry) in store.entryList.withIndex()) {
                        val entryEntity = entryMapper.toEntryEntity(entry)
                        entryEntity.storeId = store.id
                        entryEntity.sort = index + 1
                        // For type 6, a String extraData is a file path and a Bitmap is the
                        // picture loaded with the store (its row was deleted above). The image is
                        // stored as PNG, and the entry's value becomes the new image row id, read
                        // back as the table's largest id.
                        val extraData = entry.extraData
                        if (entry.type == FieldRegistry.TYPE_IMAGE && (extraData is String || extraData is Bitmap)) {
                            val bitmap = if (extraData is String) BitmapFactory.decodeFile(extraData) else extraData as Bitmap
                            val imageEntity = ImageEntity()
                            val bos = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                            imageEntity.data = bos.toByteArray()
                            imageDao.insertImages(imageEntity)
                            entryEntity.value = imageDao.maxId.toString()
                            // Only a bitmap decoded here from a path is recycled; a Bitmap passed
                            // in through extraData is left to its owner.
                            if (extraData is String) bitmap.recycle()
                            bos.close()
                        }
                        // Entries that are not images keep the value the mapper copied from the
                        // bean.
                        storeDao.insertEntries(entryEntity)
                    }
                }
            }
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A positive categoryId limits the list to that category's stores; zero or a negative id
     * returns every store. Entries are attached without decoding images.
     */
    override fun getStores(categoryId: Int): Single<List<Store>> {
        return Observable.just(categoryId)
                .flatMap { id ->
                    val storeEntities = if (id > 0) storeDao.getStoresByCategory(id) else storeDao.allStores
                    val storeList = storeJoinMapper.convertAll(*storeEntities)!!
                    Observable.fromArray(*storeList)
                }
                .map { attachEntries(it, false) }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Loads one store with full entries, so each image entry gets its decoded Bitmap in extraData.
     */
    override fun getStore(storeId: Int): Observable<Store> {
        return Observable.create<Store> {
            val store = storeJoinMapper.toStore(storeDao.getStoreById(storeId))
            it.onNext(attachEntries(store, true))
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteStore(id: Int): Observable<Boolean> {
        return Observable.create<Boolean> {
            storeDao.deleteStores(id)
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Writes only the sort column for each category id and emits true once every update has run.
     */
    override fun saveCategorySorts(vararg categories: Category): Single<Boolean> {
        return Single.create<Boolean> {
            for (category in categories) {
                categoryDao.updateSort(category.id, category.sort)
            }
            it.onSuccess(true)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Writes only the sort column for each store id and emits true once every update has run.
     */
    override fun saveStoreSorts(vararg stores: Store): Single<Boolean> {
        return Single.create<Boolean> {
            for (store in stores) {
                storeDao.updateSort(store.id, store.sort)
            }
            it.onSuccess(true)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fills the store's entryList, sorted by saved sort. When fullEntries is set, it also decodes
     * each image entry's picture into extraData. The store passed in is modified and returned.
     */
    private fun attachEntries(store: Store, fullEntries: Boolean): Store {
        val entries = entryMapper.convertAll(*storeDao.getEntriesByStore(store.id))
        // the query returns entries by row id; the order the editor saved is their sort
        store.entryList = Arrays.asList(*entries).sortedBy { it.sort }
        // Images are decoded only for single-store loads; list loads through getStores skip the
        // blobs.
        if (fullEntries) {
            if (!CommonUtils.isEmpty(store.entryList)) {
                store.entryList.forEach {
                    if (it.type == FieldRegistry.TYPE_IMAGE) {
                        if (!CommonUtils.isEmpty(it.value)) {
                            try {
                                // An image entry's value holds an image row id. A value that isn't
                                // a number, or an id with no row, which makes [0] throw, is caught
                                // and printed, and that entry keeps the extraData it had.
                                val imageId = Integer.parseInt(it.value)
                                val imageEntity = imageDao.get(imageId)[0]
                                it.extraData = BitmapFactory.decodeByteArray(imageEntity.data, 0, imageEntity.data.size)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        return store
    }

    /**
     * Replaces the category's fieldList with its mapped fields, as fieldDao.getFieldsByCategoryId
     * returns them, and returns the same category.
     */
    private fun attachFieldList(category: Category): Category {
        category.fieldList = fieldMapper.convertList(fieldDao.getFieldsByCategoryId(category.id))
        return category
    }
}
