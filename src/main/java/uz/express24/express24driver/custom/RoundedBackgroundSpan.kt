/*
 * A text span that replaces its characters with a filled rounded rectangle and redraws the same
 * characters on top of it. getSize reports the text width plus the side padding, and draw uses
 * that same width for the rectangle, so the span takes exactly the space it paints.
 */
package uz.express24.express24driver.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import uz.express24.express24driver.R

/**
 * Draws the spanned text in white on a green rounded rectangle, padded on both sides.
 */
class RoundedBackgroundSpan(context: Context) : ReplacementSpan() {

    private val density = context.resources.displayMetrics.density
    private val backgroundColor = ContextCompat.getColor(context, R.color.colorGreen)
    private val textColor = Color.WHITE
    /**
     * Both lengths are 4dp converted to pixels with the screen density.
     */
    private val cornerRadius = 4 * density
    private val horizontalPadding = 4 * density

    /**
     * fm is left untouched, so the span never changes the line height; only its width differs from
     * plain text.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = Math.round(paint.measureText(text, start, end) + 2 * horizontalPadding)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val textWidth = paint.measureText(text, start, end)
        // The rectangle spans the full line height, from top to bottom, not just the glyphs.
        val rect = RectF(x, top.toFloat(), x + textWidth + 2 * horizontalPadding, bottom.toFloat())
        // The paint is shared with the rest of the text, so its colour is put back after drawing.
        val oldColor = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
        paint.color = oldColor
    }
}
