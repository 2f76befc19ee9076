/*
 * Declares an empty class that the @Keep annotation holds through code shrinking.
 */
package com.synevik.library

import androidx.annotation.Keep

@Keep
class d4
