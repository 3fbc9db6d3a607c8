// Stand-in for Anko (org.jetbrains.anko): the View.backgroundResource property, the only part this app uses.
package org.jetbrains.anko

import android.view.View

/** Write-only: setting it calls setBackgroundResource; a View cannot report its background's id. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("View.backgroundResource has no getter")
    set(value) = setBackgroundResource(value)
