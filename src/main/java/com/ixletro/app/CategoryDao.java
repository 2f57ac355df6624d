package com.ixletro.app;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixletro.app.presentation.db.entity.category.CategoryEntity;

@Dao
public interface CategoryDao {

    @Insert
    void insertCategories(CategoryEntity... categories);

    @Update
    void updateCategory(CategoryEntity... categories);

    @Query("select * from category order by sort asc")
    CategoryEntity[] getAllCategories();

    /**
     * Every category but the first, the default one (id 1) that stores without a category use.
     */
    @Query("select * from category where id > 1 order by sort asc")
    CategoryEntity[] getAllCategoriesAfterFirst();

    @Query("select * from category where id = :id")
    CategoryEntity getCategoryById(int id);

    /**
     * On an empty table this yields NULL, read as 0.
     */
    @Query("select max(sort) + 1 from category")
    int getNextSort();

    @Query("select max(id) from category")
    int getMaxId();

    @Query("delete from category where id = :id")
    void deleteCategory(int id);

    @Query("update category set sort = :sort where id = :id")
    void updateSort(int id, int sort);
}
