/*
 * Keeps the app's private files directory, read once when the manager is created; instances come
 * only from create.
 */
package com.belbefen.storage.files

import android.content.Context
import java.io.File

class FileManager private constructor(context: Context) {

  private val filesDir : File = context.filesDir

  companion object {

    fun create(context: Context): FileManager {
      return FileManager(context)
    }
  }
}
