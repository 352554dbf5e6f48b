/*
 * Draws a circular progress indicator in three layers: a filled background disc, a full guide ring
 * and a progress arc whose length follows the stored progress. Colors, range, initial progress and
 * stroke width come from XML attributes with resource defaults. onLayout sizes the drawing ovals
 * and onDraw derives the sweep on each draw. Setters keep the color fields and their paints in
 * step and call invalidate so each change shows on the next draw.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

class BuzzCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        View(context, attrs, defStyleAttr) {
    private val RESOURCE_NOT_SET = -1

    @ColorInt
    private var colorProgress: Int

    private var colorProgressGuide: Int
        @ColorInt get

    private var colorProgressBackground: Int
        @ColorInt get

    private val paintProgress: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintProgressGuide: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintProgressBackground: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val ovalProgress: RectF = RectF()
    private val ovalProgressBackground: RectF = RectF()
    private val strokeWidth: Float

    private var minProgress: Int
    private var maxProgress: Int
    private val DEFAULT_MAX_PROGRESS = 100
    private var DEFAULT_MIN_PROGRESS = 0
    private var progress: Int
    private var sweepAngle = 0F

    init {
        colorProgress = ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
        colorProgressGuide = ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
        colorProgressBackground = ContextCompat.getColor(context, android.R.color.transparent)

        // Each styled attribute overrides the default assigned just above, so a missing attribute
        // keeps the resource color, the 0..100 range or zero progress.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.BuzzCircleProgressView, 0, 0)
        minProgress = typedArray.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_min_progress,
                DEFAULT_MIN_PROGRESS)
        maxProgress = typedArray.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_max_progress, DEFAULT_MAX_PROGRESS)
        progress = typedArray.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_progress, 0)

        colorProgress = typedArray.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_progress, colorProgress)
        colorProgressGuide = typedArray.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_progress_guide, colorProgressGuide)
        colorProgressBackground = typedArray.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_background, colorProgressBackground)
        // The default stroke width comes from a dimension resource in pixels, and an XML stroke
        // width replaces it.
        val sthDp = typedArray.resources.getDimensionPixelSize(R.dimen.bz_circle_progress_view_stroke_border).toFloat()
        strokeWidth = typedArray.getDimension(R.styleable.BuzzCircleProgressView_bz_cpv_stroke_width, sthDp)
        typedArray.recycle()

        paintProgress.color = colorProgress
        paintProgress.strokeWidth = strokeWidth
        paintProgress.style = Paint.Style.STROKE

        paintProgressGuide.color = colorProgressGuide
        paintProgressGuide.strokeWidth = strokeWidth
        paintProgressGuide.style = Paint.Style.STROKE

        // The background paint keeps the default FILL style, so the 360-degree arc drawn with
        // useCenter fills a disc instead of outlining it.
        paintProgressBackground.color = colorProgressBackground

        // Runs the progress read from XML through the same clamping that later calls get.
        setProgress(progress);
    }

    override fun onDraw(canvas: Canvas) {
        canvas.let {
            // Sweep is progress divided by the span, times 360: with range 10..50 and progress 30,
            // 30 / 40 * 360 = 270 degrees.
            sweepAngle = (progress.toFloat() / (maxProgress - minProgress) * 360)
            canvas.drawArc(ovalProgressBackground, 0F, 360F, true, paintProgressBackground)
            it.drawArc(ovalProgress, 0F, 360F, false, paintProgressGuide)
            // Starting at -90 puts the arc's origin at twelve o'clock, and it draws clockwise from
            // there.
            it.drawArc(ovalProgress, -90F, sweepAngle, false, paintProgress)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The circle uses the smaller side and sits at the top-left corner, so a 100x80 view gives
        // an 80-pixel square.
        val size = minOf(width, height)

        // Insetting by half the stroke keeps the stroke inside the square: a stroke of 8 gives an
        // oval from 4 to 76.
        ovalProgress.set(strokeWidth / 2, strokeWidth / 2, size.toFloat() - strokeWidth / 2,
                size.toFloat() - strokeWidth / 2)
        ovalProgressBackground.set(0F, 0F, size.toFloat(), size.toFloat())
    }

    fun setProgress(progress: Int) {
        // Values at or below minProgress become 0, and values at or above maxProgress become
        // maxProgress; with range 10..50, 5 stores 0 and 60 stores 50.
        this.progress = when {
            progress <= minProgress -> 0
            progress >= maxProgress -> maxProgress
            else -> progress
        }
        invalidate()
    }

    fun setProgressBackgroundColor(@ColorInt color: Int) {
        this.colorProgressBackground = color
        paintProgressBackground.color = color
        invalidate()
    }

    @JvmOverloads
    fun setProgressColor(@ColorInt progressColor: Int, @ColorInt guideColor: Int? = null) {
        this.colorProgress = progressColor
        paintProgress.color = progressColor
        guideColor?.let {
            this.colorProgressGuide = it
            paintProgressGuide.color = it
        }
        invalidate()
    }

    /**
     * Only the range changes: the stored progress stays as it is, and the next draw divides it by
     * the new span.
     */
    fun setProgressSettings(minProgress: Int, maxProgress: Int) {
        this.minProgress = minProgress
        this.maxProgress = maxProgress
        invalidate()
    }
}
