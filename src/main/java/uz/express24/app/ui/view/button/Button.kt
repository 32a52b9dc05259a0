/*
 * A clickable FrameLayout that builds its own content in code. The content is a vertical
 * LinearLayout holding a centered title, plus a subtitle only when both title and subtitle
 * attributes are set. An indeterminate circular progress indicator is layered over it and starts
 * hidden. Construction reads the styled attributes once, picks a fixed height from the size
 * attribute, then builds the indicator, a rounded ripple background and enabled/disabled color
 * lists. Children mirror this view's state, so calling setEnabled here recolors text and
 * background, and measurement always reports the chosen height.
 */
package uz.express24.app.ui.view.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible

import com.google.android.material.progressindicator.CircularProgressIndicator

import uz.express24.app.ui.R
import uz.express24.app.ui.utils.content.getColorFromAttr
import uz.express24.app.ui.utils.view.setTextAppearanceCompat

class Button(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Created during property initialization, before init runs, so initialize can already add the
     * text views into it.
     */
    private val linearLayout: LinearLayout = initializeLinearLayout()

    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Starts at the primary height; initialize overwrites it from the size attribute before the
     * progress bar is built, because the bar reads it to size the indicator.
     */
    private var viewHeight: Int = resources.getDimensionPixelSize(R.dimen.ui_button_primary_height)

    /**
     * Reads and writes go straight to the title view; the subtitle is never affected.
     */
    var title: CharSequence?
        get() = titleTextView?.text
        set(value) {
            titleTextView?.text = value
        }

    /**
     * The setter starts a fade over this whole view before toggling visibility, so showing or
     * hiding animates for ANIMATION_DELAY ms; the getter reports false while the bar is null.
     */
    var isProgressiveVisible: Boolean
        get() = progressBar?.isVisible == true
        set(value) {
            val newTransition = Fade().apply {
                duration = ANIMATION_DELAY
            }
            TransitionManager.beginDelayedTransition(this, newTransition)
            progressBar?.isVisible = value
        }

    /**
     * Order matters: the text container is added first, so the progress bar added later inside
     * initialize draws above the text.
     */
    init {
        addView(linearLayout)
        initialize(context, attrs)
        isClickable = true
    }

    /**
     * Children get at most viewHeight, and this view takes the width spec's size in every mode, so
     * a wrap_content button offered AT_MOST 1080 still measures 1080 wide and exactly viewHeight
     * tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            measureChild(
                child,
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.AT_MOST)
            )
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), viewHeight)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        // With no defStyleAttr, Button_Primary supplies defaults, and any color still unset falls
        // back to the theme attribute in each lookup below.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.Button, 0, R.style.Button_Primary
        )

        val backgroundColor = typedArray.getColor(
            R.styleable.Button_backgroundColor,
            context.getColorFromAttr(R.attr.buttonColorPrimary)
        )
        val disabledBackgroundColor = typedArray.getColor(
            R.styleable.Button_disabledBackgroundColor,
            context.getColorFromAttr(R.attr.labelColorCash)
        )
        val disabledTextColor = typedArray.getColor(
            R.styleable.Button_disabledTextColor,
            context.getColorFromAttr(R.attr.textColorTertiary)
        )
        val focusedColor = typedArray.getColor(
            R.styleable.Button_focusedColor,
            context.getColorFromAttr(R.attr.buttonColorPrimaryPressed)
        )
        val progressBarColor = typedArray.getColor(
            R.styleable.Button_progressBarColor,
            context.getColorFromAttr(R.attr.grayColor11)
        )
        val textColor = typedArray.getColor(
            R.styleable.Button_android_textColor,
            ContextCompat.getColor(context, uz.express24.resource.colors.R.color.commonBlack)
        )

        titleTextView = getTitleTextView()
        titleTextView?.also { linearLayout.addView(it) }

        if (typedArray.hasValue(R.styleable.Button_android_text)) {
            val android_text = typedArray.getString(R.styleable.Button_android_text)
            titleTextView?.text = android_text
        }

        if (typedArray.hasValue(R.styleable.Button_android_textAppearance)) {
            val android_textAppearance =
                typedArray.getResourceId(R.styleable.Button_android_textAppearance, -1)
            titleTextView?.setTextAppearanceCompat(android_textAppearance)
        }

        // Read after android:text, so when both are set, android:title wins.
        val hasTitle = typedArray.hasValue(R.styleable.Button_android_title)
        if (hasTitle) {
            val android_title = typedArray.getString(R.styleable.Button_android_title)
            titleTextView?.text = android_title
        }

        val hasSubtitle = typedArray.hasValue(R.styleable.Button_android_subtitle)
        // A subtitle is created only alongside android:title; android:text alone plus a subtitle
        // drops the subtitle.
        if (hasSubtitle && hasTitle) {
            subtitleTextView =
                getSubtitleTextView(typedArray.getString(R.styleable.Button_android_subtitle))
            subtitleTextView?.also { linearLayout.addView(it) }
        }

        // The stored integer indexes values(), whose declaration order SMALL, MIDDLE, PRIMARY
        // matches sizes 0, 1, 2, so it must stay in 0..2; the default 2 selects PRIMARY.
        val button_type = typedArray.getInt(
            R.styleable.Button_buttonType, ButtonSize.PRIMARY.size
        )
        viewHeight = when (ButtonSize.values()[button_type]) {
            ButtonSize.PRIMARY -> typedArray.resources.getDimensionPixelSize(R.dimen.ui_button_primary_height)
            ButtonSize.MIDDLE -> typedArray.resources.getDimensionPixelSize(R.dimen.ui_button_middle_height)
            ButtonSize.SMALL -> typedArray.resources.getDimensionPixelSize(R.dimen.ui_button_small_height)
        }

        // Recycled only after the last read; everything below uses the local copies.
        typedArray.recycle()

        // One list serves both text views: textColor while enabled, disabledTextColor otherwise,
        // applied after textAppearance so it overrides any color that appearance set.
        val textColorStateList = getColorStateList(disabledTextColor, textColor)
        titleTextView?.setTextColor(textColorStateList)
        subtitleTextView?.setTextColor(textColorStateList)

        // Built after viewHeight is final, so the indicator matches the chosen size.
        progressBar = getProgressBar(progressBarColor)
        progressBar?.also { addView(it) }

        // The tint list recolors the background by enabled state, so a disabled button shows
        // disabledBackgroundColor instead of backgroundColor.
        background = getBackgroundDrawable(backgroundColor, focusedColor)
        backgroundTintList = getColorStateList(disabledBackgroundColor, backgroundColor)
    }

    private fun initializeLinearLayout(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Passes this view's pressed and enabled state down, which the children's color state
            // lists rely on.
            isDuplicateParentStateEnabled = true
            isSaveEnabled = false
            layoutParams = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                this.gravity = Gravity.CENTER
            }
        }
    }

    private fun getBackgroundDrawable(
        @ColorInt backgroundColor: Int,
        @ColorInt focusedColor: Int,
    ): RippleDrawable {
        // The ripple uses focusedColor; with a null mask the ripple is clipped to the rounded
        // shape.
        val colorStateList = ColorStateList.valueOf(focusedColor)
        val shapeDrawable = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.ui_default_radius)
            setColor(backgroundColor)
        }
        return RippleDrawable(
            /* color = */ colorStateList,
            /* content = */ shapeDrawable,
            /* mask = */ null
        )
    }

    private fun getProgressBar(@ColorInt progressBarColor: Int): ProgressBar {
        return CircularProgressIndicator(context).apply {
            // SRC_IN keeps the spinner's alpha and replaces its color with progressBarColor.
            val filter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(progressBarColor, BlendModeCompat.SRC_IN)
            indeterminateDrawable?.colorFilter = filter
            isDuplicateParentStateEnabled = true
            layoutParams = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
            // Integer division of the height, e.g. a 144 px button gives a 48 px indicator.
            indicatorSize = viewHeight / PROGRESS_BAR_HEIGHT_DIVIDER
            isIndeterminate = true
            // Hidden until isProgressiveVisible is set to true.
            visibility = View.GONE
        }
    }

    private fun getSubtitleTextView(text: String?): TextView {
        return AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            isDuplicateParentStateEnabled = true
            isSaveEnabled = false
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setText(text)
            setTextAppearanceCompat(R.style.Typography_Caption_Regular)
        }
    }

    private fun getTitleTextView(): TextView {
        return AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            isDuplicateParentStateEnabled = true
            isSaveEnabled = false
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextAppearanceCompat(R.style.Typography_Text_Semibold)
        }
    }

    private fun getColorStateList(
        @ColorInt colorDisabled: Int, @ColorInt colorEnabled: Int
    ): ColorStateList {
        // The first matching state set wins: enabled views take the first entry, and the negated
        // entry matches every view that is not enabled.
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ), intArrayOf(colorEnabled, colorDisabled)
        )
    }

    private companion object {
        /**
         * Still read by the isProgressiveVisible setter as the fade duration in milliseconds.
         */
        @Deprecated("This property used to animate visibility of progress bar")
        const val ANIMATION_DELAY = 150L

        /**
         * Still read by getProgressBar to derive the indicator size from the button height.
         */
        @Deprecated("This property used to manage size of progress bar")
        const val PROGRESS_BAR_HEIGHT_DIVIDER = 3
    }

    /**
     * Each size value equals its ordinal, which the values() lookup in initialize depends on.
     */
    private enum class ButtonSize(val size: Int) {
        SMALL(0), MIDDLE(1), PRIMARY(2),
    }
}
