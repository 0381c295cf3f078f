// Stand-in for PdfiumAndroid (see ../PdfiumCore.kt): a page's size in points.
package com.shockwave.pdfium.util

data class Size(val width: Int, val height: Int)
