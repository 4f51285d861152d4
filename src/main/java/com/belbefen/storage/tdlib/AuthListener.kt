/*
 * Authorization callbacks: one for success, and one password prompt whose callback takes the
 * entered password.
 */
package com.belbefen.storage.tdlib

interface AuthListener {

    fun onAuthorized()

    fun onPasswordRequest(hint: String, callback: (String) -> Unit)
}
