/*
 * Draws a pop icon by hand: a circular progress ring with a reward icon, a default icon or
 * centered text on top. The ring and icon helper views are not attached as children. init applies
 * the config to them, onLayout sizes the ring and takes the icons' drawables, and onDraw paints
 * everything onto this view's canvas. setProgressPopIconParams supplies the state and triggers a
 * redraw; nothing is drawn until it is called.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView

class ProgressPopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var progressPopIconParams: ProgressPopIconParams? = null
    private lateinit var drawableRewardIcon: Drawable
    private lateinit var drawableDefaultIcon: Drawable

    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_size)
    private val fontSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_font_size)
    private val imageSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_image_size)

    /**
     * The icon is treated as an iconSize square, so its center is the same on both axes.
     */
    private val centerX = iconSize / 2
    private val centerY = centerX

    private val rewardIconView = RewardIconView(context)
    private val defaultIconView = ImageView(context)

    private val progressView = BuzzCircleProgressView(context)

    private val textPaint = Paint()

    /**
     * The ring is forced full by setting progress to maxProgress, whatever the actual progress is.
     */
    private fun drawRewardIcon(canvas: Canvas, progressPopIconParams: ProgressPopIconParams) {
        progressView.setProgressSettings(0, progressPopIconParams.maxProgress)
        progressView.progress = progressPopIconParams.maxProgress
        progressView.draw(canvas)
        drawIconDrawable(drawableRewardIcon, canvas)
    }

    /**
     * Centers an imageSize square drawable inside the iconSize square; for example, an icon of 48
     * px and an image of 24 px leave a 12 px margin on each side.
     */
    private fun drawIconDrawable(drawable: Drawable, canvas: Canvas) {
        drawable.setBounds(0, 0, imageSize, imageSize)
        val margin = (iconSize - imageSize) / 2F
        canvas.save()
        canvas.translate(margin, margin)
        drawable.draw(canvas)
        canvas.translate(-margin, -margin)
        canvas.restore()
    }

    private fun drawProgressText(canvas: Canvas, progressPopIconParams: ProgressPopIconParams) {
        progressView.setProgressSettings(0, progressPopIconParams.maxProgress)
        progressView.progress = progressPopIconParams.progress
        progressView.draw(canvas)
        if (progressPopIconParams.text.isEmpty()) {
            drawIconDrawable(drawableDefaultIcon, canvas)
        } else {
            // Paint.Align.CENTER centers the text horizontally, and shifting the baseline centers
            // it vertically. Ascent is negative, so with ascent -30 and descent 8 the baseline
            // sits 11 px below centerY.
            canvas.drawText(
                progressPopIconParams.text,
                centerX.toFloat(),
                centerY - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }

    /**
     * Applies the config to the helper views and the text paint; call it before setting params so
     * the first draw uses these colors. Both image views share one imageSize LayoutParams.
     */
    fun init(progressPopIconConfig: ProgressPopIconConfig) {
        val layoutParams = LayoutParams(imageSize, imageSize)
        rewardIconView.layoutParams = layoutParams
        progressPopIconConfig.rewardIconResId?.apply {
            rewardIconView.setImageResource(this)
        }
        defaultIconView.layoutParams = layoutParams
        defaultIconView.setImageResource(progressPopIconConfig.defaultIconResId)
        defaultIconView.setColorFilter(progressPopIconConfig.defaultIconTintColor)

        progressView.setProgressBackgroundColor(progressPopIconConfig.backgroundColor)
        progressView.setProgressColor(
            progressPopIconConfig.progressColor,
            progressPopIconConfig.progressGuideColor
        )

        progressPopIconConfig.defaultText

        textPaint.apply {
            this.color = progressPopIconConfig.textColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
            textSize = fontSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Without params the method returns before super.onDraw, so nothing is drawn.
        progressPopIconParams?.also {
            canvas?.apply {
                if (it.isRewardable()) {
                    drawRewardIcon(this, it)
                } else {
                    drawProgressText(this, it)
                }
            }
        } ?: return
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        progressView.layout(0, 0, iconSize, iconSize)
        // The lateinit icon drawables are first assigned here, so onDraw relies on a layout pass
        // having already run.
        drawableRewardIcon = rewardIconView.drawable
        drawableDefaultIcon = defaultIconView.drawable
    }

    /**
     * invalidate schedules onDraw, which chooses reward or progress drawing from isRewardable.
     */
    fun setProgressPopIconParams(progressPopIconParams: ProgressPopIconParams) {
        this.progressPopIconParams = progressPopIconParams
        invalidate()
    }
}
