/*
 * Pairs a backup save path with its password.
 */
package com.ixletro.app.presentation.bean

data class BackupEditor(val savePath: String, val password: String)
