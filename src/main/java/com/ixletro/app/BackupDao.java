/*
 * Room DAO with one method, which inserts a single BackupEntity row.
 */
package com.ixletro.app;

import androidx.room.Dao;
import androidx.room.Insert;

import com.ixletro.app.presentation.db.entity.store.BackupEntity;

@Dao
public interface BackupDao {

    @Insert
    void insert(BackupEntity entity);
}
