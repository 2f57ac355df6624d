package com.ixletro.app.presentation.db.entity.store

/**
 * A row of the backup table, written before a restore.
 */
class BackupEntity {
    var id = 0
    var data = 0
}
