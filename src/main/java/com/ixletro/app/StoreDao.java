/*
 * Declares the Room queries for stores, their entries and the images those entries point to, and
 * Room generates the implementation from the annotations. Store lists are read through an inner
 * join with category into StoreJoinEntity, so a store whose category_id matches no category is
 * left out of them.
 */
package com.ixletro.app;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixletro.app.presentation.db.entity.store.EntryEntity;
import com.ixletro.app.presentation.db.entity.store.StoreEntity;
import com.ixletro.app.presentation.db.entity.store.StoreJoinEntity;

@Dao
public interface StoreDao {

    @Insert
    void insertStores(StoreEntity... stores);

    @Update
    void updateStores(StoreEntity... stores);

    @Query("delete from store where id in (:ids)")
    void deleteStores(int... ids);

    @Insert
    void insertEntries(EntryEntity... entries);

    @Query("delete from entry where store_id in (:storeIds)")
    void deleteEntriesByStore(int... storeIds);

    @Query("select * from entry where store_id = :storeId")
    EntryEntity[] getEntriesByStore(int storeId);

    /**
     * Reads entry values as image ids, so it must run before deleteEntriesByStore for the same
     * store, or no images will match.
     */
    @Query("delete from image where id in (select cast(value as int) from entry as e where e.store_id = :storeId)")
    void deleteImagesByStore(int storeId);

    @Query("select count(*) from store where category_id = :categoryId")
    int countStoresInCategory(int categoryId);

    @Query("select max(id) from store")
    int getMaxStoreId();

    /**
     * Yields one more than the largest sort value, placing a new store after every existing one.
     */
    @Query("select max(sort) + 1 from store")
    int getNextSort();

    @Query("update store set sort = :sort where id = :id")
    void updateSort(int id, int sort);

    /**
     * Sorted by category sort first, then by store sort within each category.
     */
    @Query("select s.id as id, s.name as name, s.category_id as category_id, s.sort as sort, " +
            "c.name as category_name, c.color as category_color, c.level as category_level " +
            "from store as s inner join category as c on s.category_id = c.id " +
            "order by c.sort, s.sort asc")
    StoreJoinEntity[] getAllStores();

    @Query("select s.id as id, s.name as name, s.category_id as category_id, s.sort as sort, " +
            "c.name as category_name, c.color as category_color, c.level as category_level " +
            "from store as s inner join category as c on s.category_id = c.id " +
            "where s.category_id = :categoryId order by c.sort, s.sort asc")
    StoreJoinEntity[] getStoresByCategory(int categoryId);

    @Query("select s.id as id, s.name as name, s.category_id as category_id, s.sort as sort, " +
            "c.name as category_name, c.color as category_color, c.level as category_level " +
            "from store as s inner join category as c on s.category_id = c.id " +
            "where s.id = :storeId")
    StoreJoinEntity getStoreById(int storeId);
}
