package util.format

import java.text.DecimalFormat

/** Four per-thread [DecimalFormat] slots. */
private val decimalFormatCache: Array<ThreadLocal<DecimalFormat>> = arrayOfNulls<ThreadLocal<DecimalFormat>>(4).mapIndexed { _, _ ->
  ThreadLocal<DecimalFormat>()
}.toTypedArray()

/** Whether decimal formatting is enabled; always false. */
val isEnabled = false
