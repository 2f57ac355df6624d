package com.ixletro.app.presentation.db.entity.store

/**
 * A row of the store table.
 */
class StoreEntity {
    var id = 0
    var categoryId = 0
    var sort = 0
    var name: String? = null
}
