package com.ixletro.app.presentation.db.entity.store

/**
 * A row of the image table: an image entry's picture as PNG bytes.
 */
class ImageEntity {
    var id = 0
    var data = ByteArray(0)
}
