// Stand-in for PdfiumAndroid, whose native renderer cannot run on the JVM: it opens a page file,
// reads its size from the PDF's MediaBox (A4 when it gives none) and renders a page as a plain
// white sheet of that shape with a grey edge, so it shows on a white screen. Only the members the
// reader calls.
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.ParcelFileDescriptor
import com.shockwave.pdfium.util.Size
import java.io.FileInputStream
import java.io.IOException

class PdfDocument internal constructor(internal val pageSizes: List<Size>) {
    internal var closed = false
}

class PdfiumCore(@Suppress("UNUSED_PARAMETER") context: Context) {

    /** Opens a PDF; a file that does not start as a PDF does is refused. */
    @Throws(IOException::class)
    fun newDocument(fd: ParcelFileDescriptor): PdfDocument {
        val text = fd.use { FileInputStream(it.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1) }
        if (!text.startsWith("%PDF")) throw IOException("Not a PDF file")
        val boxes = Regex("""/MediaBox\s*\[\s*([\d.]+)\s+([\d.]+)\s+([\d.]+)\s+([\d.]+)\s*]""").findAll(text)
            .map { m -> val (x0, y0, x1, y1) = m.destructured; Size((x1.toFloat() - x0.toFloat()).toInt(), (y1.toFloat() - y0.toFloat()).toInt()) }
            .toList()
        return PdfDocument(boxes.ifEmpty { listOf(Size(595, 842)) })
    }

    fun getPageCount(document: PdfDocument): Int = document.pageSizes.size

    fun getPageSize(document: PdfDocument, index: Int): Size = document.pageSizes[index]

    fun openPage(document: PdfDocument, index: Int): Long {
        check(!document.closed) { "Document closed" }
        return index.toLong()
    }

    /** Draws page [index] into the given part of [bitmap]. */
    fun renderPageBitmap(document: PdfDocument, bitmap: Bitmap, index: Int, startX: Int, startY: Int, width: Int, height: Int) {
        check(!document.closed) { "Document closed" }
        val sheet = android.graphics.RectF(startX.toFloat(), startY.toFloat(), (startX + width).toFloat(), (startY + height).toFloat())
        val canvas = Canvas(bitmap)
        canvas.drawRect(sheet, Paint().apply { color = Color.WHITE })
        val edge = width / 100f
        sheet.inset(edge / 2, edge / 2)
        canvas.drawRect(sheet, Paint().apply { color = Color.GRAY; style = Paint.Style.STROKE; strokeWidth = edge })
    }

    fun closeDocument(document: PdfDocument) {
        document.closed = true
    }
}
