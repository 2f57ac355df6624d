/*
 * Room DAO for category_field: a batch insert, and a delete of every row whose category_id is one
 * of the given ids.
 */
package com.ixletro.app;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixletro.app.presentation.db.entity.category.CategoryFieldEntity;

@Dao
public interface CategoryFieldDao {

    @Insert
    void insertCategoryFields(CategoryFieldEntity... entities);

    @Query("delete from category_field where category_id in (:categoryIds)")
    void deleteByCategoryIds(int... categoryIds);
}
