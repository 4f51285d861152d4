/*
 * Implements ResourceManager with no members and does not keep the context.
 */
package com.belbefen.storage.strings

import android.content.Context

class ResourceManagerImpl(context: Context) : ResourceManager {


}
