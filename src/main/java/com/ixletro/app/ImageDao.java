/*
 * Room DAO for the image table: it inserts images, reads the highest id, and fetches the rows with
 * a given id as an array.
 */
package com.ixletro.app;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixletro.app.presentation.db.entity.store.ImageEntity;

@Dao
public interface ImageDao {

    @Insert
    void insertImages(ImageEntity... images);

    @Query("select max(id) from image")
    int getMaxId();

    @Query("select * from image where id = :id")
    ImageEntity[] get(int id);
}
