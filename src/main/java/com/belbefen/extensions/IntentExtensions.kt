/*
 * Opens a URL in another app. When some activity can handle the view intent, it shows an app
 * chooser. Otherwise it tries a direct start and shows a toast if that throws.
 */
package com.belbefen.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.rugram.android.R

fun openBrowser(context: Context?, url: String) {
    context ?: return
    val uriUrl = if (url.startsWith("http")) url else "http://$url"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriUrl))
    if (context.packageManager.resolveActivity(intent, 0) != null) {
        val chooserIntent = Intent.createChooser(intent, context.getString(R.string.browser_selectAnApp))
        context.startActivity(chooserIntent)
    } else {
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            context.toast(R.string.browser_appNotFound)
        }
    }
}
