package com.ixletro.app.presentation.db.entity.category

/**
 * A row of the category_field table: field_id belongs to category_id at position sort.
 */
class CategoryFieldEntity {
    var id = 0
    var categoryId = 0
    var fieldId = 0
    var sort = 0
}
