package com.belbefen.util

/**
 * Returns tag for logging
 */
val Any.LOG_TAG: String get() = "Rugram_${this.javaClass.simpleName}_${this.hashCode()}"
