/*
 * Draws timestamped heart rate, temperature or stress readings as smoothed curves with a gradient
 * fill, labeled dashed grid lines, bottom time labels, dashed bridges over gaps and a touch-driven
 * indicator. The bean setters dedupe and sort readings, map timestamps to x through xMinTime and
 * xMaxTime, shift values by minY, and pass them to setTimeArray, which converts them to y pixels
 * in dataPoints. onDraw only reads dataPoints, where y -1F marks a gap, and its indices match
 * healthAllBeanList or stressAllBeanList. Pixel positions come from the size at set time, so data
 * should be set after onSizeChanged. Touch moves verticalLineX, and handlerListener snaps it and
 * notifies.
 */
package com.fennovel.jmchart.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fennovel.jmchart.bean.JMHealthAllBean
import com.fennovel.jmchart.bean.JMStressBean
import com.fennovel.jmchart.utils.UnitUtils
import com.fennovel.jmchart.utils.getDp
import com.fennovel.smartframe.utils.JMSizeUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.max

class LineChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Plot width, the view width minus xOffset. onSizeChanged sets it, and it stays zero until
     * then.
     */
    private var realLineWidth = 0F                              //画线的宽度

    /**
     * Plot height, the view height minus yOffset. The y scale in setTimeArray and the grid spacing
     * in onDraw are derived from it.
     */
    private var realLineHeight = 0F                             //画线的高度

    private val lineHeight: Float get() = realLineHeight         //画线的高度

    private val lineWidth: Float get() = realLineWidth           //画线的宽度

    /**
     * linePath collects the solid curve and lineDesPath the dashed bridges across gaps. fillPath
     * holds the area under the current unbroken run, which onDraw closes, draws and resets at each
     * gap.
     */
    private var linePath = Path()
    private var lineDesPath = Path()
    private var fillPath = Path()
    private var linePaint = Paint()
    /**
     * Draws gap bridges in the stroke color and width of linePaint, with a 10-on, 10-off dash.
     */
    private var lineDashedPaint = Paint()
    private var fillPaint = Paint()
    private var textPaint = Paint()
    private var verticalLinePaint = Paint()
    private var bgMinCirclePaint = Paint()
    private var circlePaint = Paint()
    private var mStrokeWidth = 0f
    private var mStrokeColor = 0
    private var mTextColor = 0
    private var mTextSize = 0

    private var lineChartVerticalLineColor = 0     //指示线得颜色
    private var mFillStartColor = 0
    private var mFillEndColor = 0
    /**
     * Left margin that holds the value labels. Data x values are stored without it and shifted by
     * it at draw time, while verticalLineX already includes it.
     */
    private var xOffset = 0f                               //边距
    /**
     * Bottom margin. setTimeArray adds it to each stored y and onDraw subtracts it again, so it
     * cancels for curve points, while the baseline and lowest grid line sit this far above the
     * view bottom, where the time labels are drawn.
     */
    private var yOffset = 0f
    private var dashedLinePaint = Paint()
    private var dashedLineColor = Color.parseColor("#ECECEC")  //虚线颜色
    private var dashedLPath = Path()
    /**
     * Must be at least 2, since onDraw divides the plot height by dashedLineNum - 1.
     */
    private var dashedLineNum = 4                  //虚线数量  x = num -1

    private var textArrs = mutableListOf<String>()        // 底部时间轴文字
    private var maxX = 24                                 //24小时
    private var lineClick = false                   //是否开启点击

    /**
     * Built on the first draw with a positive plot height and reused as the fill shader after
     * that.
     */
    private var linearGradient: LinearGradient? = null
    /**
     * When isUseData is set, the bean setters overwrite minY from the data and setTimeArray
     * overwrites maxY. Otherwise both come from XML attributes or setMinYMaxY.
     */
    private var maxY = 0F
    private var minY = 30F

    /**
     * -1 means no selection. Any other value is a view x pixel including xOffset, which
     * handlerListener snaps to the nearest real point.
     */
    var verticalLineX = -1                                   //当前选中线的x坐标
    /**
     * Only onMeasure writes it, as a copy of the centered starting position.
     */
    var copyVerticalLineX = -1                               //初始选中线的x坐标
    private var interval = 15f      //间隔时间

    /**
     * Set back to true by each data setter. It stays true until the first draw with a selection
     * has notified the listener once.
     */
    private var isFirstSyncListener = true
    private var minCircleWidth = 5f
    private var minBGCircleWidth = 5f
    private var minCircleColor = 5
    private var minBGCircleColor = 5
    /**
     * When true, the value range follows the data instead of the configured minY and maxY.
     */
    private var isUseData = false
    /**
     * Pixel points as (x without xOffset, y including yOffset), ordered by timestamp. A y equal to
     * -1F marks a gap.
     */
    private val dataPoints = mutableListOf<Pair<Long, Float>>()
    /**
     * Beans kept in the same order as dataPoints, so an index into one is an index into the other.
     * The stress list is used when type is 3.
     */
    private val healthAllBeanList = mutableListOf<JMHealthAllBean>()
    private val stressAllBeanList = mutableListOf<JMStressBean>()

    /**
     * 图表类型
     * 1 心率
     * 2 体温
     * 3 压力
     */
    private var type = 0

    /**
     * Order matters here: labels and paths first, then the XML attributes, then processLogic
     * copies the attribute values into the paints.
     */
    init {
        initView()
        initAttrs(context, attrs)
        processLogic()
    }

    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        // With a null context, no TypedArray is obtained and the field defaults stay.
        getAttrs()?.also {
            val typedArray = context?.obtainStyledAttributes(attrs, it)
            initAttr(typedArray)
            typedArray?.recycle()
        }
    }

    /**
     * 设置颜色
     */
    fun setStrokeColor(colorId: Int) {
        // processLogic reapplies the color to linePaint and lineDashedPaint. It does not
        // invalidate, so the change shows on the next draw.
        mStrokeColor = colorId
        processLogic()
    }

    /**
     * 初始化属性
     */
    private fun initAttr(typedArray: TypedArray?) {
        typedArray?.let {
            // Each attribute falls back to the value shown here when the XML leaves it out.
            mStrokeWidth =
                it.getDimension(R.styleable.LineChartView_lineChartStrokeWidth, JMSizeUtils.dp2px(2f))
            mStrokeColor =
                it.getColor(R.styleable.LineChartView_strokeColor, Color.parseColor("#F05050"))
            mFillStartColor = it.getColor(
                R.styleable.LineChartView_fillStartColor, Color.parseColor("#66FF3A3A")
            )
            mFillEndColor = it.getColor(
                R.styleable.LineChartView_fillEndColor, Color.parseColor("#19FF3A3A")
            )
            dashedLineColor = it.getColor(
                R.styleable.LineChartView_lineChartDashedLineColor, Color.parseColor("#ECECEC")
            )
            xOffset = it.getDimension(R.styleable.LineChartView_lineChartXOffset, 0f)
            yOffset = it.getDimension(R.styleable.LineChartView_lineChartYOffset, 0f)
            dashedLineNum = it.getInt(R.styleable.LineChartView_dashedLineNum, 4)
            maxX = it.getInt(R.styleable.LineChartView_lineMaxX, 24)
            // These two define the fixed value range used when isUseData is false.
            minY = it.getFloat(R.styleable.LineChartView_lineShowMinY, 0F)
            maxY = it.getFloat(R.styleable.LineChartView_lineShowMaxY, 0F)
            interval = it.getFloat(R.styleable.LineChartView_lineInterval, 15f)
            // The fallback 12 is in pixels, because getDimensionPixelSize returns the default
            // unchanged.
            mTextSize =
                it.getDimensionPixelSize(R.styleable.LineChartView_lineTextSize, 12)
            mTextColor =
                it.getColor(R.styleable.LineChartView_lineTextColor, Color.parseColor("#FF3A3A"))
            lineChartVerticalLineColor = it.getColor(
                R.styleable.LineChartView_lineChartVerticalLineColor, Color.parseColor("#FF3A3A")
            )
            lineClick = it.getBoolean(R.styleable.LineChartView_lineClick, false)
            isUseData = it.getBoolean(R.styleable.LineChartView_lineIsUseData, false)
            minCircleWidth = it.getDimension(
                R.styleable.LineChartView_lineCircleWidth, getDp(5)
            )
            minBGCircleWidth = it.getDimension(
                R.styleable.LineChartView_lineBgCircleWidth, getDp(5)
            )
            minCircleColor = it.getColor(
                R.styleable.LineChartView_lineCircleColor, Color.parseColor("#19FF3A3A")
            )
            minBGCircleColor = it.getColor(
                R.styleable.LineChartView_lineBgCircleColor, Color.parseColor("#19FF3A3A")
            )
        }
    }

    /**
     * 获取对应属性的name数组
     */
    private fun getAttrs(): IntArray {
        return R.styleable.LineChartView
    }

    /**
     * 逻辑处理
     */
    fun processLogic() {
        // Rebuilds the paints from the current fields.
        linePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = mStrokeColor
            strokeWidth = mStrokeWidth
        }
        lineDashedPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth
            color = mStrokeColor
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        }
        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        textPaint.apply {
            isAntiAlias = true
            color = mTextColor
            textSize = mTextSize.toFloat()
        }
        bgMinCirclePaint.apply {
            strokeWidth = 1f
            isAntiAlias = true
            style = Paint.Style.FILL
            color = minBGCircleColor
        }

        circlePaint.apply {
            strokeWidth = 1f
            isAntiAlias = true
            style = Paint.Style.FILL
            color = minCircleColor
        }

        verticalLinePaint.apply {
            isAntiAlias = true
            color = lineChartVerticalLineColor
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }

        dashedLinePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            color = dashedLineColor
            isAntiAlias = true
            // Grid lines use a 10-on, 5-off dash.
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //初次进来自动托到正中央
        val isNullData = dataPoints.isEmpty()
        // With no data yet and clicks enabled, the indicator starts at the middle of the measured
        // width. The bean setters later reset it to -1, and setTimeArray then picks the middle
        // real point.
        if (isNullData && lineClick) {
            val currentWidth = MeasureSpec.getSize(widthMeasureSpec)
            verticalLineX = currentWidth / 2
            copyVerticalLineX = verticalLineX
        }
    }


    /**
     * The time range that calculateXCoordinate maps onto the plot width. The health setter sets
     * both bounds from its list, week labels move xMinTime, and the stress setter reuses whatever
     * range is already here.
     */
    var xMinTime = 0L
    var xMaxTime = 0L
    private var timeSpanType: TimeSpanType = TimeSpanType.SINGLE_DAY
    private var customStartTime: Long = 0L
    private var customEndTime: Long = 0L

    /**
     * 参数1 x坐标
     * 参数2 点数值
     */
    private fun setTimeArray(timeArray: List<FloatArray>?) {
        // The lock guards the rebuild of dataPoints and the first selection. try/finally releases
        // it even if scaling throws.
        lock.lock()
        try {
            val list = mutableListOf<Float>()
            // Index 0 of each array is the x pixel, and index 1 is the value already shifted down
            // by minY.
            timeArray?.forEach { array ->
                list.add(array[1])
            }

            //  插值用数据 的最大值
            if (!timeArray.isNullOrEmpty() && isUseData) {
                // The values arrive relative to the minY the data setters chose.
                maxY = minY + list.max()
                // A series flat at minY would make maxY - minY zero in the scale below, so it gets
                // a 10-unit span, as the setters give a flat series.
                if (minY == maxY) {
                    maxY = minY + 10
                }
            }

            val newList = mutableListOf<Pair<Long, Float>>()
            timeArray?.forEach { array ->
                val yValue = if ((array[1] + minY).toLong() == -1L) {
                    -1F
                } else {
                    // Linear map from value to pixels: value 0 sits at lineHeight and value maxY -
                    // minY at paddingTop. Example: lineHeight 300, paddingTop 0, minY 60, maxY 100
                    // and value 20 (a reading of 80) give 300 - 300/40*20 = 150.
                    val yPosition = lineHeight - (lineHeight - paddingTop) / (maxY - minY) * (array[1])
                    yOffset + yPosition
                }
                // x is truncated to whole pixels. y is either the gap marker or the pixel just
                // computed. The gap case is chosen by adding minY back to get the raw reading and
                // checking whether its whole part is -1.
                newList.add(Pair(array[0].toLong(), yValue))
            }
            // Replaced only after the whole new list has been built.
            dataPoints.clear()
            dataPoints.addAll(newList)

            //第一就显示在中间
            val firstSelect = lineClick && verticalLineX == -1
            if (firstSelect) {
                //x轴的值
                if (!timeArray.isNullOrEmpty()) {
                    // The first selection is the middle real point. A value of -1 from
                    // getCenterPointX means every point was a gap.
                    verticalLineX = (getCenterPointX(newList) + xOffset).toInt()
                }
            }
            // postInvalidate lets this run off the UI thread.
            postInvalidate()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Sets the fixed range used when isUseData is false. It neither rescales the existing points,
     * which keep the range in force when they were set, nor redraws.
     */
    fun setMinYMaxY(minY: Float, maxY: Float) {
        this.minY = minY
        this.maxY = maxY
    }

    /**
     * Precondition: the list is non-empty, since index size/2 is read first. Backward search runs
     * before forward. Example: 5 points with gaps at 2 and 1 return the x of index 0 even if index
     * 3 is real.
     */
    private fun getCenterPointX(dataPoints: MutableList<Pair<Long, Float>>): Long {
        val centerIndex = dataPoints.size / 2

        if (dataPoints[centerIndex].second != -1F) {
            return dataPoints[centerIndex].first
        }
        // 向前查找
        for (i in centerIndex - 1 downTo 0) {
            if (dataPoints[i].second != -1F) {
                return dataPoints[i].first
            }
        }
        // 向后查找
        for (i in centerIndex + 1 until dataPoints.size) {
            if (dataPoints[i].second != -1F) {
                return dataPoints[i].first
            }
        }
        // 都找不到时返回 -1
        return -1
    }

    /**
     * 清空显示
     */
    fun clearView() {
        // Only dataPoints is cleared. The bean lists, the selection and the labels stay.
        dataPoints.clear()
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        realLineWidth = w.toFloat() - xOffset
        realLineHeight = h.toFloat() - yOffset
    }

    /**
     * Replaces the current labels, the five from initView included. setTimeSpanType replaces them
     * again.
     */
    fun setTextArrs(textArrs: MutableList<String>?) {
        if (textArrs != null) {
            this.textArrs.clear()
            this.textArrs.addAll(textArrs)
            postInvalidate()
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 创建渐变渲染对象

        if (lineHeight > 0 && linearGradient == null) {
            linearGradient = LinearGradient(
                0f,
                lineHeight,
                0f,
                0f,
                intArrayOf(mFillStartColor, mFillEndColor),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        fillPaint.shader = linearGradient


        // 绘制虚线及对应的刻度值，自动计算间距
        val totalHeight = lineHeight - paddingTop
        // Example: a plot height of 300 and 4 lines give a spacing of 100. The top line then lands
        // at paddingTop, matching the top of the value scale in setTimeArray.
        val spacing = totalHeight / (dashedLineNum - 1) // 虚线的间距
        for (i in 0 until dashedLineNum) {
            // Line i sits i spacings above the baseline height - yOffset. Its label is minY plus i
            // equal steps of the range, so minY 60, maxY 90 and 4 lines give 60, 70, 80 and 90
            // from bottom to top.
            val y = height - (i * spacing + yOffset)
            // 绘制当前虚线
            dashedLPath.reset()
            dashedLPath.moveTo(xOffset, y)
            dashedLPath.lineTo(lineWidth + xOffset, y)
            canvas.drawPath(dashedLPath, dashedLinePaint)

            // 计算当前虚线对应的数值
            val lineValue = (maxY - minY) / (this@LineChartView.dashedLineNum - 1) * i + minY
            // 将计算出的数值显示在虚线的左侧
            val text = if (type == 2 && UnitUtils.tempUnit != 0) {
                // For temperature charts with a non-zero UnitUtils.tempUnit, the label goes
                // through celsiusToFahrenheit and keeps its decimals. Other labels are truncated
                // to integers.
                UnitUtils.celsiusToFahrenheit(lineValue).toString()
            } else {
                lineValue.toInt().toString()
            }
            val textWidth = textPaint.measureText(text)
            // Right-aligned 4dp left of the plot start, and shifted by half the font height so the
            // text sits roughly on its line.
            canvas.drawText(
                text,
                xOffset - textWidth - JMSizeUtils.dp2px(4f),
                y + getFontHeight() / 2f - JMSizeUtils.dp2px(2f),
                textPaint
            )
        }


        // 绘制底部时间文字，自动计算间距
        textArrs.forEachIndexed { idx, value ->
            val textWidth = textPaint.measureText(value)
            // The spacing uses the width of the current label, so the last label's right edge
            // meets the plot's right edge. Example: width 1000, a 40-pixel label and 5 labels give
            // x steps of 240.
            val spacing = (lineWidth - textWidth) / (textArrs.size - 1) // 计算文字间距
            canvas.drawText(
                value,
                idx * spacing + xOffset,
                (height - textPaint.textSize / 2f),
                textPaint
            )
        }

        // All three paths are rebuilt from dataPoints on every draw.
        linePath.reset()
        fillPath.reset()
        lineDesPath.reset()
        if (dataPoints.isNotEmpty()) {
            val pathInfo = PathInfo()
            dataPoints.forEachIndexed { idx, _ ->
                val currentPoint = dataPoints[idx]
                val currentX = currentPoint.first
                var currentY = currentPoint.second

                // Points before the first real one are skipped entirely, so leading gaps draw
                // nothing.
                if (currentY != -1F) {
                    pathInfo.isDrawSelect = true
                }
                if (pathInfo.isDrawSelect) {
                    // 如果当前点是空的，使用上一个非空点的Y值
                    if (currentPoint.second == -1F) {
                        // A gap borrows the y of the last real point, so the dashed bridge over it
                        // stays level with where the solid curve ended.
                        currentY = pathInfo.lastCirclePoint?.second ?: dataPoints[idx - 1].second
                    }

                    // The first real point opens both paths and becomes the start of the first
                    // solid run.
                    if (!pathInfo.isStart) {
                        linePath.moveTo(currentX + xOffset, currentY - yOffset)
                        fillPath.moveTo(currentX + xOffset, currentY - yOffset)
                        pathInfo.isStart = true
                        pathInfo.isDrawFill = true
                        pathInfo.lastNoCirclePoint = dataPoints[idx]
                    }

                    // A single point can't form a curve, so it gets a zero-length curve and a
                    // 1dp-wide fill sliver down to the baseline.
                    if (dataPoints.size == 1) { //画直线
                        linePath.cubicTo(
                            (currentX + currentX) / 2 + xOffset,
                            currentY - yOffset,
                            (currentX + currentX) / 2 + xOffset,
                            currentY - yOffset,
                            currentX + xOffset,
                            currentY - yOffset
                        )
                        canvas.drawPath(linePath, linePaint)

                        fillPath.quadTo(
                            currentX + xOffset + JMSizeUtils.dp2px(1f),
                            currentY - yOffset,
                            currentX + xOffset + JMSizeUtils.dp2px(1f),
                            currentY - yOffset
                        )
                        fillPath.lineTo(currentX + xOffset, height - yOffset)
                        fillPath.lineTo(pathInfo.lastNoCirclePoint!!.first + xOffset, height - yOffset)
                        fillPath.close()
                        canvas.drawPath(fillPath, fillPaint)
                    }

                    if (idx != 0) {
                        // When the previous point is a gap, the curve starts from the last real
                        // point instead.
                        val bpoint = dataPoints[idx - 1]
                        var bpointX = bpoint.first
                        var bpointY = bpoint.second

                        if (bpoint.second == -1F) {
                            bpointY = pathInfo.lastCirclePoint?.second ?: dataPoints[idx - 2].second
                            bpointX = pathInfo.lastCirclePoint?.first ?: dataPoints[idx - 2].first
                        }

                        // Both control points share the x midway between the two points, which
                        // gives each segment flat tangents at its ends. Example: previous x 100,
                        // current x 200 and xOffset 40 give controX 190.
                        var controX = (bpoint.first + currentPoint.first) / 2 + xOffset
                        // A gap ends the current solid run. Its fill is closed down to the
                        // baseline and drawn, and a dashed bridge begins at the last real point.
                        if (currentPoint.second == -1f) {
                            //当前点为null
                            pathInfo.nullPointSize++
                            if (pathInfo.isDrawFill) {
                                //断开点
                                if (pathInfo.lineSegmentSize == 0) {
                                    // A run of one real point has no width, so a 1dp sliver gives
                                    // its fill some area.
                                    fillPath.quadTo(
                                        bpointX + xOffset + JMSizeUtils.dp2px(1f),
                                        currentY - yOffset,
                                        bpointX + xOffset + JMSizeUtils.dp2px(1f),
                                        currentY - yOffset
                                    )
                                }
                                // The fill outline drops from the run's last x to the baseline,
                                // runs back to the run's first x, and closes up to where the run
                                // started.
                                fillPath.lineTo(bpointX + xOffset, height - yOffset)
                                fillPath.lineTo(pathInfo.lastNoCirclePoint!!.first + xOffset, height - yOffset)
                                fillPath.close()
                                canvas.drawPath(fillPath, fillPaint)
                                // Reset so the next run's fill does not include this closed shape.
                                fillPath.reset()

                                pathInfo.isDrawFill = false
                            }

                            if (!pathInfo.isDrawCircle) {
                                lineDesPath.moveTo(bpointX + xOffset, currentY - yOffset)
                                pathInfo.isDrawCircle = true
                            } else if (pathInfo.nullPointSize == 1) {
                                //历史点终端 start
                                lineDesPath.cubicTo(
                                    controX, bpointY - yOffset, controX, currentY - yOffset,
                                    currentX + xOffset, currentY - yOffset
                                )
                                //结束线条
                                canvas.drawPath(lineDesPath, lineDashedPaint)
                            }
                        } else {
                            // A real point after gaps: the open bridge is curved from the last
                            // real point to here and drawn dashed.
                            pathInfo.lastCirclePoint = dataPoints[idx]
                            if (pathInfo.isDrawCircle) {
                                //历史点终端 end
                                lineDesPath.cubicTo(
                                    controX, bpointY - yOffset, controX, currentY - yOffset,
                                    currentX + xOffset, currentY - yOffset
                                )
                                //结束线条
                                canvas.drawPath(lineDesPath, lineDashedPaint)

                                pathInfo.isDrawCircle = false
                            }

                            // No open fill means this point follows a gap, so it starts a new
                            // solid run. If it is also the last point, it gets the single-point
                            // sliver.
                            if (!pathInfo.isDrawFill) {
                                linePath.moveTo(currentX + xOffset, currentY - yOffset)
                                fillPath.moveTo(currentX + xOffset, currentY - yOffset)
                                pathInfo.lastNoCirclePoint = dataPoints[idx]
                                if (idx == dataPoints.size - 1) {
                                    linePath.cubicTo(
                                        (currentX + currentX) / 2 + xOffset, currentY - yOffset,
                                        (currentX + currentX) / 2 + xOffset, currentY - yOffset,
                                        currentX + xOffset, currentY - yOffset
                                    )
                                    //结束线条
                                    canvas.drawPath(linePath, linePaint)

                                    fillPath.quadTo(
                                        currentX + xOffset + JMSizeUtils.dp2px(1f),
                                        currentY - yOffset,
                                        currentX + xOffset + JMSizeUtils.dp2px(1f),
                                        currentY - yOffset
                                    )
                                }
                                pathInfo.isDrawFill = true
                                pathInfo.nullPointSize = 0
                                pathInfo.lineSegmentSize = 0
                            } else {
                                // Inside a run: extend both the line and the fill by one curve.
                                pathInfo.lineSegmentSize++
                                pathInfo.nullPointSize = 0
                                //画线
                                linePath.cubicTo(
                                    controX, bpointY - yOffset, controX, currentY - yOffset,
                                    currentX + xOffset, currentY - yOffset
                                )
                                canvas.drawPath(linePath, linePaint)
                                //画面
                                fillPath.cubicTo(
                                    controX, bpointY - yOffset, controX, currentY - yOffset,
                                    currentX + xOffset, currentY - yOffset
                                )
                            }
                        }

                        // The last point closes the open fill against the baseline, back to the
                        // run's first x.
                        if (idx == dataPoints.size - 1) { //最后一个点画一条线
                            fillPath.lineTo(currentX + xOffset, height - yOffset)
                            fillPath.lineTo(pathInfo.lastNoCirclePoint!!.first + xOffset, height - yOffset)
                            fillPath.close()
                            canvas.drawPath(fillPath, fillPaint)
                        }
                    }

                }
            }
        }


        //选中绘制indicate
        if (lineClick) {
            // The indicator runs from paddingTop to the baseline. The nearest real point gets two
            // circles, with the circlePaint one drawn second, on top.
            if (verticalLineX > -1) {
                //点击的时候绘制一个指示线
                canvas.drawLine(
                    verticalLineX.toFloat(), paddingTop.toFloat(), verticalLineX.toFloat(),
                    height - yOffset, verticalLinePaint
                )

                val index = findNearestPoint(verticalLineX - xOffset)
                if (index != -1) {
                    val point = dataPoints[index]
                    val x = point.first
                    val y = point.second
                    canvas.drawCircle(x + xOffset, y - yOffset, minBGCircleWidth, bgMinCirclePaint)
                    canvas.drawCircle(x + xOffset, y - yOffset, minCircleWidth, circlePaint)
                }
            }
        }

        // The first draw with a selection after new data notifies the listener once. This also
        // snaps verticalLineX to a real point for the next draw.
        if (lineClick && isFirstSyncListener) {
            if (verticalLineX > -1) {
                isFirstSyncListener = false
                handlerListener()
            }
        }
    }

    /**
     * Stress data never sets xMinTime or xMaxTime, so x positions use whatever range those fields
     * hold. Every deduplicated bean is plotted.
     */
    fun setStressAllBeanList(type: Int, newList: MutableList<JMStressBean>?) {
        this.type = type
        isFirstSyncListener = true
        verticalLineX = -1

        // associateBy keeps the last bean for each timestamp, and the survivors are then sorted by
        // time.
        val filteredList = newList?.associateBy { it.timestamp }?.values?.sortedBy { it.timestamp }

        stressAllBeanList.clear()
        val list = mutableListOf<FloatArray>()

        // 计算 minY
        if (isUseData) {
            // minY is taken over the raw list, with nulls ranked as 0. A null minimum keeps the
            // previous minY.
            minY = newList?.minByOrNull { it.pressureIndex ?: 0f }?.pressureIndex ?: minY
            val maxValue = newList?.maxByOrNull { it.pressureIndex ?: 0f }?.pressureIndex ?: 0f
            // A flat non-zero series gets minY 10 below it, so its values become 10 and
            // setTimeArray's maxY = minY + 10 puts the line at the top. Example: all readings of
            // 40 give minY 30.
            if (minY == maxValue && maxValue != 0f) {
                minY = maxValue - 10
            }
        }
        filteredList?.forEach { bean ->
            list.add(FloatArray(2).apply {
                val x = calculateXCoordinate(lineWidth, bean.timestamp)
                this[0] = x
                // A null reading counts as 0 before the shift.
                this[1] = (bean.pressureIndex ?: 0f) - minY
            })
            stressAllBeanList.add(bean)
        }

        setTimeArray(list)
    }

    fun setHealthAllBeanList(
        type: Int, newList: MutableList<JMHealthAllBean>?, spanType: TimeSpanType = TimeSpanType.SINGLE_DAY
    ) {
        this.type = type
        // The range comes from the first and last elements as passed, before sorting. An empty or
        // null list starts the range at the current time and ends it at 0.
        xMinTime = newList?.getOrNull(0)?.timestamp ?: Date().time
        xMaxTime = newList?.lastOrNull()?.timestamp ?: 0L
        // Called only after both bounds are set, because week and month labels derive from
        // xMaxTime. Week labels also move xMinTime to six days before xMaxTime, before any x below
        // is computed.
        setTimeSpanType(spanType)

        isFirstSyncListener = true
        verticalLineX = -1

        val filteredList = newList?.associateBy { it.timestamp }?.values?.sortedBy { it.timestamp }

        healthAllBeanList.clear()
        val list = mutableListOf<FloatArray>()

        // 计算 minY
        if (isUseData) {
            // Only types 1 and 2 take the range from the data. Other types keep minY and report
            // maxValue 0, which skips the flat-series adjustment.
            val maxValue = when (type) {
                1 -> {
                    minY = newList?.minByOrNull { it.dailyHeartRate }?.dailyHeartRate?.toFloat() ?: minY
                    newList?.maxByOrNull { it.dailyHeartRate }?.dailyHeartRate?.toFloat() ?: 0f
                }

                2 -> {
                    minY = newList?.minByOrNull { it.bodyTemperature }?.bodyTemperature ?: minY
                    newList?.maxByOrNull { it.bodyTemperature }?.bodyTemperature ?: 0f
                }

                else -> 0f
            }
            if (minY == maxValue && maxValue != 0f) {
                minY = maxValue - 10
            }
        }



        filteredList?.forEach { bean ->
            val timestamp = bean.timestamp
            // Beans older than xMinTime are dropped. A bean joins healthAllBeanList only together
            // with its point, which keeps the indices aligned.
            if (timestamp >= xMinTime) {
                // The width is reduced by the background circle radius, so a reading at xMaxTime
                // lands that far left of the plot's right edge.
                val x = calculateXCoordinate(lineWidth - minBGCircleWidth, timestamp)
                if (x >= 0) {
                    list.add(FloatArray(2).apply {
                        this[0] = x
                        when (type) {
                            // Heart rate below minY is clamped to 0. Temperature is not clamped,
                            // and other types leave the value at 0.
                            1 -> this[1] = max(bean.dailyHeartRate - minY, 0f)
                            2 -> this[1] = bean.bodyTemperature - minY
                        }
                    })
                    healthAllBeanList.add(bean)
                }
            }
        }
        setTimeArray(list)
    }

    /**
     * Linear map of a timestamp onto 0..screenWidth. Example: range 1000 to 5000, timestamp 2000
     * and width 800 give 1000/4000*800 = 200. An empty or inverted range, or a timestamp at or
     * before the start, gives 0.
     */
    private fun calculateXCoordinate(screenWidth: Float, timestamp: Long): Float {
        val timeRange = getTimeRange()
        val minTime = timeRange.first
        val maxTime = timeRange.second
        val timeRangeDuration = maxTime - minTime
        if (timeRangeDuration <= 0) return 0f
        val elapsed = timestamp - minTime
        if (elapsed <= 0) return 0f
        val percentage = elapsed / timeRangeDuration.toFloat()
        return screenWidth * percentage
    }

    private fun getTimeRange(): Pair<Long, Long> {
        return Pair(xMinTime, xMaxTime)
    }

    /**
     * SINGLE_DAY labels are fixed. CUSTOM yields no labels, so nothing is drawn under the axis.
     */
    private fun generateXAxisLabels(): List<String> {
        return when (timeSpanType) {
            TimeSpanType.SINGLE_DAY -> {

                listOf("00:00", "06:00", "12:00", "18:00", "23:00")
            }

            TimeSpanType.ONE_WEEK -> {
                generateWeekLabels()
            }

            TimeSpanType.ONE_MONTH -> {
                generateMonthLabels()
            }

            TimeSpanType.CUSTOM -> {
                mutableListOf()
            }
        }
    }

    /**
     * Seven MM/dd labels for the day of xMaxTime and the six days before it, oldest first. It also
     * moves xMinTime to the oldest day, at xMaxTime's time of day. It returns nothing when
     * xMaxTime is not positive.
     */
    private fun generateWeekLabels(): List<String> {
        val labels = mutableListOf<String>()
        if (xMaxTime <= 0L) return labels

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = xMaxTime

        val dateFormat = java.text.SimpleDateFormat("MM/dd", Locale.getDefault())
        for (i in 0 until 7) {
            labels.add(dateFormat.format(calendar.time))
            if (i == 6) {
                xMinTime = calendar.timeInMillis
            }
            calendar.add(Calendar.DATE, -1)
        }
        return labels.reversed()
    }

    /**
     * Six labels: five steps of a fifth of the range back from xMaxTime, plus xMinTime, reversed
     * to run oldest first. Example: a 30-day range is labeled every 6 days.
     */
    private fun generateMonthLabels(): List<String> {
        val labels = mutableListOf<String>()
        if (xMaxTime <= 0L) return labels

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = xMaxTime

        val interval = (xMaxTime - xMinTime) / 5
        val dateFormat = java.text.SimpleDateFormat("MM/dd", Locale.getDefault())

        // 生成5个间隔点
        for (i in 0 until 5) {
            calendar.timeInMillis = xMaxTime - i * interval
            labels.add(dateFormat.format(calendar.time))
        }

        // 添加起始点
        calendar.timeInMillis = xMinTime
        labels.add(dateFormat.format(calendar.time))

        return labels.reversed()

    }

    /**
     * Replaces the bottom labels with the ones for spanType. startTime and endTime are only
     * stored.
     */
    fun setTimeSpanType(spanType: TimeSpanType, startTime: Long = 0L, endTime: Long = 0L) {
        timeSpanType = spanType
        customStartTime = startTime
        customEndTime = endTime
        textArrs.clear()
        textArrs.addAll(generateXAxisLabels())
        postInvalidate()
    }

    /**
     * Seeds the single-day labels that show before any span type is set.
     */
    private fun initView() {
        linePath = Path()
        fillPath = Path()
        lineDesPath = Path()
        textArrs.add("00:00")
        textArrs.add("06:00")
        textArrs.add("12:00")
        textArrs.add("18:00")
        textArrs.add("24:00")
    }

    // 数据更新锁
    private val lock = ReentrantLock()

    /**
     * 获取字体高度
     *
     */
    private fun getFontHeight(): Float {
        // Ascent is negative, so descent - ascent is the full line height of textPaint's font.
        val fm = textPaint.fontMetrics
        return fm.descent - fm.ascent
    }

    /**
     * Walk state for one onDraw pass over dataPoints.
     */
    private class PathInfo {
        /**
         * True while a dashed bridge across gaps is open in lineDesPath.
         */
        var isDrawCircle = false
        /**
         * Set by the first real point. Points before it are skipped.
         */
        var isDrawSelect = false
        /**
         * True while a solid run is open in fillPath.
         */
        var isDrawFill: Boolean = false
        var isStart = false
        /**
         * Number of consecutive gap points since the last real point.
         */
        var nullPointSize = 0
        // 当前连续线段已画的段数
        var lineSegmentSize = 0
        /**
         * The last real point seen. Gaps borrow its y.
         */
        var lastCirclePoint: Pair<Long, Float>? = null
        /**
         * The first point of the current solid run. Its x is where the fill closes back along the
         * baseline.
         */
        var lastNoCirclePoint: Pair<Long, Float>? = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when there is no data or clicks are off lets the touch go to the parent.
        if (dataPoints.isEmpty() || !lineClick) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                verticalLineX = event.x.toInt()
                verticalLineX = event.x.toInt()
                verticalLineX = event.x.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                verticalLineX = event.x.toInt()
                verticalLineX = event.x.toInt()
            }

            MotionEvent.ACTION_UP -> {
                verticalLineX = event.x.toInt()
            }
        }
        // Clamp first, then handlerListener snaps to the nearest real point and notifies before
        // the redraw.
        checkXY()
        handlerListener()
        invalidate() // 重新绘制View
        return true
    }

    /**
     * 选中点变化监听的接口
     */
    var onLineChartListener: OnLineChartListener? = null

    interface OnLineChartListener {
        /**
         * verticalLineX is the snapped view x. bean is null when no real point exists.
         */
        fun onLineChart(verticalLineX: Int, bean: JMHealthAllBean?)
    }

    var stressLineChartListener: OnStressLineChartListener? = null

    interface OnStressLineChartListener {
        fun onStressLineChart(verticalLineX: Int, bean: JMStressBean?)
    }

    /**
     * Shared by touch and by the first draw after new data. It finds the real point nearest the
     * indicator, snaps verticalLineX to that point's pixel x, and reads the bean at the same
     * index. Type 3 reports to stressLineChartListener, and any other type to onLineChartListener.
     */
    private fun handlerListener() {
        val x = verticalLineX - xOffset
        val index = findNearestPoint(x)
        if (type == 3) {
            var bean: JMStressBean? = null
            if (index != -1) {
                val point = dataPoints[index]
                if (point.second != -1F) {
                    verticalLineX = (point.first + xOffset).toInt()
                    bean = stressAllBeanList[index]
                }
            }
            stressLineChartListener?.onStressLineChart(verticalLineX, bean)
        } else {
            var bean: JMHealthAllBean? = null
            if (index != -1) {
                val point = dataPoints[index]
                if (point.second != -1F) {
                    verticalLineX = (point.first + xOffset).toInt()
                    bean = healthAllBeanList[index]
                }
            }
            onLineChartListener?.onLineChart(verticalLineX, bean)
        }
    }

    /**
     * Looks up the bean at the nearest real point without snapping the indicator or notifying.
     */
    fun getSelStressBean(): JMStressBean? {
        val x = verticalLineX - xOffset
        val index = findNearestPoint(x)
        var bean: JMStressBean? = null
        if (index != -1) {
            bean = stressAllBeanList[index]
        }
        return bean
    }

    /**
     * The same lookup as getSelStressBean, over healthAllBeanList.
     */
    fun getSelBean(): JMHealthAllBean? {
        val x = verticalLineX - xOffset
        val index = findNearestPoint(x)
        var bean: JMHealthAllBean? = null
        if (index != -1) {
            bean = healthAllBeanList[index]
        }
        return bean
    }

    /**
     * 检验xy
     */
    private fun checkXY() {
        // Keeps the indicator between xOffset and width + xOffset. Example: xOffset 40 and a touch
        // at 10 give 40.
        if (verticalLineX <= xOffset) {
            verticalLineX = xOffset.toInt()
        }
        if (verticalLineX >= width + xOffset) {
            verticalLineX = (width + xOffset).toInt()
        }
    }

    /**
     * Returns the index of the real point closest to targetX, or -1 when there is none. Gaps are
     * skipped and ties go to the later point: points at 100 and 200 with a target of 150 give the
     * one at 200.
     */
    private fun findNearestPoint(targetX: Float): Int {
        if (dataPoints.isEmpty()) return -1

        var nearestIndex = -1
        var minDistance = Float.MAX_VALUE

        dataPoints.forEachIndexed { index, point ->
            val pointX = point.first
            val pointY = point.second
            if (pointY != -1F) {
                val distance = abs(pointX - targetX)
                if (distance <= minDistance) { // 使用 <= 确保相等距离时选择后面的点
                    minDistance = distance
                    nearestIndex = index
                }
            }
        }

        return nearestIndex
    }


    /**
     * Chooses the bottom labels and, for ONE_WEEK, the start of the time range.
     */
    enum class TimeSpanType {
        SINGLE_DAY,
        ONE_WEEK,
        ONE_MONTH,
        CUSTOM
    }
}
