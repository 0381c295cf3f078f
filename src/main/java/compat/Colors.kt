package compat

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** The colour resource [id] in this context's theme. */
fun Context.drawableColor(id: Int): Int = ContextCompat.getColor(this, id)

/** The colour resource [id] as a state list, for tints. */
fun Context.drawableColorStateList(id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)
