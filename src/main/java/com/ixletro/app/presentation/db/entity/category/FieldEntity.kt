package com.ixletro.app.presentation.db.entity.category

/**
 * A row of the field table.
 */
class FieldEntity {
    var id = 0
    var name: String? = null
    var level = 0
    var type = 0
}
