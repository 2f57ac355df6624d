package com.ixletro.app.presentation.db.entity.category

/**
 * A row of the category table.
 */
class CategoryEntity {
    var id = 0
    var name: String? = null
    var color = 0
    var sort = 0
    var level = 0
}
