package com.ixletro.app.presentation.db.entity.store

/**
 * A row of the entry table.
 */
class EntryEntity {
    var id = 0
    var storeId = 0
    var name: String? = null
    var level = 0
    var type = 0
    var sort = 0
    var value: String? = null
}
