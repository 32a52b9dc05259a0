/*
 * Draws a row of page dots and keeps it in step with a ViewPager. setUpWithViewPager reads the
 * page count and current page once, then registers a listener that updates selected and redraws on
 * each page change. onMeasure sizes the view from count and diameter, and onDraw centres the row
 * in the padded area using the same width formula. Colours and diameter come from XML attributes
 * when given, otherwise from the defaults set on the fields.
 */
package uz.express24.express24driver.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import uz.express24.express24driver.R

/**
 * A row of dots, one per page of the ViewPager given to setUpWithViewPager; the dot of the
 * current page is drawn in iv_selected_color, the others in iv_default_color. iv_diametr is the
 * dot size, and the gap between two dots equals one diameter.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var defaultColor: Int = ContextCompat.getColor(context, R.color.colorLightGray)
    private var selectedColor: Int = ContextCompat.getColor(context, R.color.colorGreen)
    /**
     * The default is 8dp converted to pixels, so the dots keep the same physical size on every
     * screen density.
     */
    private var diameter: Float = 8 * resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private var viewPager: ViewPager? = null
    /**
     * Both are set by setUpWithViewPager; only selected changes after that, through the listener.
     */
    private var count = 0
    private var selected = 0

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Only the colour of one dot changes, so a redraw is enough; the width still matches
            // count.
            selected = position
            invalidate()
        }
    }

    init {
        if (attrs != null) {
            // Runs only when the view comes from XML; attributes left out keep the defaults above.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView, defStyleAttr, 0)
            try {
                defaultColor = typedArray.getColor(R.styleable.IndicatorView_iv_default_color, defaultColor)
                selectedColor = typedArray.getColor(R.styleable.IndicatorView_iv_selected_color, selectedColor)
                diameter = typedArray.getDimension(R.styleable.IndicatorView_iv_diametr, diameter)
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * Takes the page count from the pager's adapter (set the adapter first) and follows page
     * changes from then on.
     */
    fun setUpWithViewPager(viewPager: ViewPager) {
        // Detaches from a previous pager, so an old pager can no longer move the selected dot.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        // The count is read once here; a later adapter change is only picked up by calling this
        // again.
        count = viewPager.adapter?.count ?: 0
        selected = viewPager.currentItem
        viewPager.addOnPageChangeListener(pageChangeListener)
        // The width depends on count, so a new layout pass is needed as well as a redraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // n dots take n diameters plus n-1 gaps of one diameter each; for 3 dots of 24px this
        // gives 5 * 24 = 120px.
        val contentWidth = if (count > 0) (count * 2 - 1) * diameter else 0f
        val desiredWidth = Math.ceil(contentWidth.toDouble()).toInt() + paddingLeft + paddingRight
        val desiredHeight = Math.ceil(diameter.toDouble()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val radius = diameter / 2
        val contentWidth = (count * 2 - 1) * diameter
        val availableWidth = width - paddingLeft - paddingRight
        // This centres the row in the free width and moves to the first dot's centre; with width
        // 200, no padding and 120px of content, startX = 40 + 12 = 52.
        val startX = paddingLeft + (availableWidth - contentWidth) / 2 + radius
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) selectedColor else defaultColor
            // Centres are one diameter plus one gap apart: 52, 100 and 148 in the example, so the
            // last dot ends at 160.
            canvas.drawCircle(startX + i * 2 * diameter, centerY, radius, paint)
        }
    }
}
