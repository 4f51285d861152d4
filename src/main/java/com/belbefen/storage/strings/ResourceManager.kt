/*
 * Interface with no members; create returns a ResourceManagerImpl for the given context.
 */
package com.belbefen.storage.strings

import android.content.Context

interface ResourceManager {

  companion object {

    fun create(context: Context): ResourceManager {
      return ResourceManagerImpl(context)
    }
  }
}
