package com.ixletro.app

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriPathUtils {
    /**
     * The file path behind a picked file's Uri: a file Uri's own path, a document of the primary
     * external storage, or the data column of a content Uri; null when none is known.
     */
    fun getPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) {
            return null
        }
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents" == uri.authority) {
            val parts = DocumentsContract.getDocumentId(uri).split(":")
            return if ("primary".equals(parts[0], true) && parts.size > 1)
                Environment.getExternalStorageDirectory().toString() + "/" + parts[1] else null
        }
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    return it.getString(0)
                }
            }
        }
        return null
    }
}
