/*
 * Nests in m8 a single-method callback taking a d4, implementable as a Kotlin lambda.
 */
package com.synevik.library

import androidx.annotation.Keep

@Keep
class m8 {
    @Keep
    internal fun interface h {

        @Keep
        fun g(entity: d4)
    }
}
