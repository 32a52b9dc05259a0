/*
 * A press-and-hold button: while a finger stays down, a translucent rectangle grows from the left
 * edge to the full width over 700 ms, and onProgressFilled fires when it reaches the full width.
 * The constructor defers setup with post, then stores the measured size, sizes the rectangle,
 * retargets the animator to 0..width and only then installs itself as touch listener. Touch-down
 * starts the animator, whose updates widen the rectangle and redraw; lifting or cancelling stops
 * it and collapses the rectangle to zero width.
 */
package uz.express24.express24driver.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class ProgressButton : AppCompatButton, View.OnTouchListener {

    private var outViewWidth = 0
    private var outViewHeight = 0
    private var progressRect: Rect
    private var drawProgress = false
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#303E4C")
        alpha = 128
        strokeWidth = 1f
    }
    /**
     * Created on first access; the post block retargets it with setIntValues, so its range follows
     * the measured width rather than the zero width known at construction.
     */
    private val valueAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator.ofInt(0, outViewWidth).apply {
            duration = 700L
        }
    }

    var onProgressFilled: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        progressRect = Rect()
        // post runs after layout, when width and height are known; touch handling is attached only
        // then, so presses before that start no progress.
        post {
            outViewWidth = width
            outViewHeight = height
            applyRectWidthAndHeight(outViewWidth, outViewHeight)
            valueAnimator.setIntValues(0, outViewWidth)
            setOnTouchListener(this)
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        androidx.appcompat.R.attr.buttonStyle
    )

    override fun onDraw(canvas: Canvas) {
        // The fill is drawn under the text because super.onDraw runs afterwards; with no callback
        // set, no fill appears.
        if (drawProgress && onProgressFilled != null) {
            canvas.drawRect(progressRect, progressPaint)
        }
        super.onDraw(canvas)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startProgress()
                true
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                stopProgress()
                true
            }
            else -> false
        }
    }

    private fun startProgress() {
        drawProgress = true
        // Each press adds a fresh update listener; stopProgress removes all of them on release.
        valueAnimator.addUpdateListener {
            extendRectWidth(it.animatedValue as Int)
        }
        valueAnimator.start()
    }

    private fun stopProgress() {
        drawProgress = false
        valueAnimator.cancel()
        valueAnimator.removeAllUpdateListeners()
        applyRectWidthAndHeight(0, outViewHeight)
        invalidate()
    }

    private fun extendRectWidth(width: Int) {
        applyRectWidthAndHeight(width, outViewHeight)
        invalidate()
        // Fires once the animated value equals the full width, e.g. 0..300 on a 300 px button ends
        // at 300; the zero check keeps a zero-width view from firing on the first frame. Clearing
        // drawProgress hides the fill on the next draw.
        if (width != 0 && width == outViewWidth) {
            onProgressFilled?.invoke()
            drawProgress = false
        }
    }

    private fun applyRectWidthAndHeight(width: Int, height: Int = outViewHeight) {
        progressRect.set(0, 0, width, height)
    }
}
