package com.ixletro.app.presentation.db.entity.store

/**
 * A store row joined with the name, color and level of its category.
 */
class StoreJoinEntity {
    var id = 0
    var name: String? = null
    var categoryId = 0
    var sort = 0
    var categoryName: String? = null
    var categoryColor = 0
    var categoryLevel = 0
}
