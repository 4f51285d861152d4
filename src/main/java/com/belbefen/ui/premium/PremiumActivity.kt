/*
 * Host activity contract: supplies premium data and opens the premium screen.
 */
package com.belbefen.ui.premium

import com.belbefen.util.Premium

interface PremiumActivity {
    val premium: Premium
    fun showPremiumFragment()
}
