/*
 * Room DAO for the field table: it inserts and updates fields, and reads one field by id, a
 * category's fields through the category_field join, the level-2 fields, or the highest id.
 */
package com.ixletro.app;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixletro.app.presentation.db.entity.category.FieldEntity;

import java.util.List;

@Dao
public interface FieldDao {

    @Insert
    void insertFields(FieldEntity... fields);

    @Update
    void updateFields(FieldEntity... fields);

    /**
     * Room returns null when no row matches.
     */
    @Query("select * from field where id = :id")
    FieldEntity getFieldById(int id);

    /**
     * The fields of a category in their category_field order.
     */
    @Query("select f.* from field as f inner join category_field as cf on f.id = cf.field_id " +
            "where cf.category_id = :categoryId order by cf.sort asc")
    List<FieldEntity> getFieldsByCategoryId(int categoryId);

    /**
     * The custom fields.
     */
    @Query("select * from field where level = 2")
    List<FieldEntity> getLevelTwoFields();

    /**
     * Field ids are not generated on insert (the implementation's insert query says so), so the
     * highest id in use matters to whatever hands out new ones.
     */
    @Query("select max(id) from field")
    int getMaxId();
}
