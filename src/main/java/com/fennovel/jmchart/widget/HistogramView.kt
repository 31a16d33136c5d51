/*
 * Draws HealthAllBean readings over time on dashed horizontal grid lines, with value labels on the
 * left and time labels along the bottom. Type 1 draws a dot with an icon for each reading; every
 * other type draws a bar with rounded top corners. setHealthAllBeanList removes duplicate times,
 * sorts the beans and turns each time into an x pixel within xMinTime..xMaxTime. setTimeArray then
 * turns each reading into a y pixel in dataPoints, which runs parallel to healthAllBeanList.
 * Drawing and touch read dataPoints under a shared lock. When lineClick is set, a vertical
 * selection line snaps to the nearest point and reports its bean through OnHistogramListener.
 */
package com.fennovel.jmchart.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.fennovel.jmchart.bean.HealthAllBean
import com.fennovel.jmchart.utils.getDp
import com.fennovel.smartframe.utils.JMLogUtils
import com.fennovel.smartframe.utils.JMSizeUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs

class HistogramView : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // dotWidth is the dot radius given to drawCircle. Field initializers have already run when
        // this body executes, so this value is the one that stays.
        dotWidth = getDp(2)
        initView()
        initAttrs(context, attrs)
        // processLogic copies the colours and text size that initAttrs read into the paints, so it
        // must come after initAttrs; otherwise every paint keeps the fields' zero values.
        processLogic()
    }


    /**
     * 点的颜色
     */
    private var dotColor: Int = 0
    /**
     * One entry per reading. first is the x pixel of the bar's left edge, measured from xOffset.
     * second is the y pixel with yOffset added, or -1f for a slot with no data.
     */
    private val dataPoints = ArrayList<Pair<Long, Float>>()
    /**
     * When both lists are filled through setHealthAllBeanList they hold the same entries in the
     * same order, so an index found in dataPoints picks the matching bean here.
     */
    private val healthAllBeanList = ArrayList<HealthAllBean>()


    /**
     * 线的颜色
     */
    private var mStrokeColor: Int = 0

    /**
     * 背景线颜色
     */
    private var mBgStrokeColor: Int = 0

    /**
     * 线的宽度
     */
    private var mStrokeWidth = 0f

    /**
     * 线的画笔
     */
    private var linePaint = Paint()

    /**
     * 背景线的画笔
     */
    private var bgLinePaint = Paint()

    /**
     * 点的画笔
     */
    private var dotPaint = Paint()

    /**
     * 文字的画笔
     */
    private var textPaint = Paint()

    /**
     * Reused for every rounded bar in onDraw and reset before each one.
     */
    private val path = Path()

    /**
     * 文字的大小
     */
    private var mTextSize = 0

    /**
     * 垂直的画笔
     */
    private var verticalLinePaint = Paint()

    /**
     * 是否显示背景
     */
    private var isShowBg: Boolean = false

    /**
     * 圆角值
     */
    private var cornerRadius = 5

    /**
     * 垂直线的颜色
     */
    private var verticalLineColor: Int = 0


    /**
     * 虚线的画笔
     */
    private var dashedLinePaint = Paint()


    /**
     * 虚线的颜色
     */
    private var dashedLineColor: Int = Color.parseColor("#ECECEC")

    /**
     * 虚线的路径
     */
    private var dashedLPath = Path()

    /**
     * 虚线的数量
     */
    private var dashedLineNum = 4

    /**
     * 文字的颜色
     */
    private var mTextColor = 0

    /**
     * 是否点击线
     */
    private var lineClick = false

    /**
     * x轴的偏移值
     */
    private var xOffset = 0f

    /**
     * y轴的偏移值
     */
    private var yOffset = 0f

    /**
     * 文字的数组
     */
    private val textArrs = ArrayList<String>()

    /**
     * y轴最大值
     */
    private var maxY = 100f

    /**
     * y轴最小值
     */
    private var minY = 80

    /**
     * y 坐标分割值
     */
    private var interval = 5f

    /**
     * x 坐标最大值
     */
    private var maxX = 24

    var unitStr: String? = null


    /**
     * Last x the line snapped to on a touch; it is put back when a touch finds no point with data.
     * It starts at -1.
     */
    private var lastVerticalLineX = -1


    /**
     * Reused bar bounds, so onDraw allocates no rectangle per bar.
     */
    private val mRecf = RectF()

    /**
     * 垂直的线的坐标
     */
    var verticalLineX = -1
    /**
     * Copy of the centred line x taken in onMeasure while there is no data.
     */
    var copyVerticalLineX = -1


    /**
     * setTimeArray holds this lock while it rebuilds dataPoints; draw and dispatchTouchEvent hold
     * it while they read dataPoints.
     */
    private val lock = ReentrantLock()

    /**
     * 类型 1表示血氧 2步数
     */
    private var type = 2

    /**
     * Given the snapped line x and its bean after a touch, and on the first draw after new data.
     */
    var listener: OnHistogramListener? = null

    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        // With a null context nothing is read and the field defaults stay, but initAttr still
        // recomputes maxY. The TypedArray is recycled once read.
        getAttrs()?.let { atr ->
            val ty = context?.obtainStyledAttributes(attrs, atr)
            initAttr(ty)
            ty?.recycle()
        }
    }


    private fun initAttr(typedArray: TypedArray?) {
        typedArray?.let { ty ->
            dotColor = ty.getColor(
                R.styleable.HistogramView_histogramDotColor,
                Color.parseColor("#F05050")
            )
            mStrokeWidth = ty.getDimension(
                R.styleable.HistogramView_histogramStrokeWidth,
                JMSizeUtils.dp2px(2f)
            )
            mStrokeColor = ty.getColor(
                R.styleable.HistogramView_histogramStrokeColor,
                Color.parseColor("#F05050")
            )
            dashedLineColor = ty.getColor(
                R.styleable.HistogramView_histogramDashedLineColor,
                Color.parseColor("#ECECEC")
            )
            xOffset = ty.getDimension(R.styleable.HistogramView_histogramXOffset, 0f)
            yOffset = ty.getDimension(R.styleable.HistogramView_histogramYOffset, 0f)
            dashedLineNum = ty.getInt(R.styleable.HistogramView_histogramDashedLineNum, 4)
            // minY is subtracted from every reading in setHealthAllBeanList, and it is the value
            // shown at the lowest grid line.
            minY = ty.getInt(R.styleable.HistogramView_histogramMinY, 0)
            interval = ty.getFloat(R.styleable.HistogramView_histogramInterval, 15f)
            maxX = ty.getInt(R.styleable.HistogramView_histogramMaxX, 24)
            mTextSize = ty.getDimensionPixelSize(R.styleable.HistogramView_histogramTextSize, 12)
            cornerRadius = ty.getDimensionPixelSize(R.styleable.HistogramView_histogramCornerRadius, 12)
            mTextColor =
                ty.getColor(R.styleable.HistogramView_histogramTextColor, Color.parseColor("#FF3A3A"))
            mBgStrokeColor = ty.getColor(
                R.styleable.HistogramView_histogramBgStrokeColor,
                Color.parseColor("#FF3A3A")
            )
            verticalLineColor = ty.getColor(
                R.styleable.HistogramView_histogramVerticalLineColor,
                Color.parseColor("#FF3A3A")
            )
            lineClick = ty.getBoolean(R.styleable.HistogramView_histogramClick, false)
            isShowBg = ty.getBoolean(R.styleable.HistogramView_histogramIsShowBg, false)
            unitStr = ty.getString(R.styleable.HistogramView_histogramUnit)
        }
        // maxY is the value at the top grid line. With the defaults interval 15, dashedLineNum 4
        // and minY 0 it is 15*3+0 = 45, so the grid reads 0, 15, 30, 45.
        maxY = interval * (dashedLineNum - 1) + minY
    }

    /**
     * 设置List
     */
    fun setTimeArray(timeArray: List<LongArray>?) {
        // The unlock sits in finally, so a failure while mapping cannot leave draw blocked.
        lock.lock()
        try {

            val yValues = ArrayList<Long>()
            timeArray?.forEach {
                yValues.add(it[1])
            }

            // Step charts (type 2) scale to the data: maxY becomes the next multiple of 50
            // strictly above the largest value. For example, 120 gives (2+1)*50 = 150, and 100
            // also gives 150. Other types keep the maxY derived from the attributes.
            if (type == 2) {
                timeArray?.run {
                    if (timeArray.isNotEmpty()) {
                        maxY = ((yValues.max().toFloat() / 50).toInt() + 1) * 50f
                    }
                }
            }

            val newList = ArrayList<Pair<Long, Float>>()
            timeArray?.forEach {

                // A reading of -1 (an input of -1 - minY) marks a slot with no data.
                val value = if (it[1] + minY == -1L) {
                    -1f
                } else {
                    // The range maxY-minY spans from the baseline up to paddingTop, and yOffset is
                    // added here for onDraw to subtract again. Example: height 300, yOffset 20,
                    // paddingTop 0, minY 0, maxY 150 and a reading of 75 give 280 - 280/150*75 +
                    // 20 = 160, which is drawn at 140, halfway up.
                    getLineHeight() - (getLineHeight() - paddingTop) / (maxY - minY) * it[1] + yOffset
                }

                newList.add(Pair(it[0], value))
            }
            // The list is replaced while the lock is held, so a draw never sees it half built.
            dataPoints.clear()
            dataPoints.addAll(newList)

            if (lineClick) {
                if (verticalLineX == -1) {  //没有选中的线，默认选中中间的
                    if (timeArray?.isNotEmpty() == true) {
                        // noneFloat is the y that a zero reading maps to: the baseline plus
                        // yOffset. Zero-height entries are left out, and the middle of the rest
                        // (for example index 2 of 5) becomes the default selection, centred on its
                        // bar.
                        val noneFloat = getLineHeight() - (getLineHeight() - paddingTop) / (maxY) * 0 + yOffset
                        val filterList = newList.filter { it.second != noneFloat }
                        if (filterList.isNotEmpty()) {
                            val size = filterList.size
                            verticalLineX = (filterList[size / 2].first + xOffset + mStrokeWidth / 2).toInt()
                        }
                    }
                }
            }
            // postInvalidate, unlike invalidate, may be called from any thread.
            postInvalidate()

        } finally {
            lock.unlock()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no data, a clickable chart shows its selection line in the middle of the measured
        // width.
        if (dataPoints.size == 0 && lineClick) {
            val with = MeasureSpec.getSize(widthMeasureSpec)
            verticalLineX = with / 2
            copyVerticalLineX = verticalLineX
        }
    }


    /**
     * 获取线的高度
     */
    private fun getLineHeight(): Float {
        // Baseline of the bars; the yOffset band below it holds the time labels.
        return (height - yOffset)
    }

    /**
     * 获取线的宽度
     */
    private fun getLineWidth(): Float = (width - xOffset)


    /**
     * 设置时间文字坐标
     */
    fun setTextArrs(textArrs: List<String>?) {
        // A null list is ignored and the current labels stay.
        textArrs?.apply {
            // Replaces the labels, the defaults from initView included.
            this@HistogramView.textArrs.clear()
            this@HistogramView.textArrs.addAll(this)
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (dataPoints.size > 0) {
            // Draws a full-height rounded track from paddingTop to the baseline behind each point
            // that has data.
            if (isShowBg) { //显示背景
                bgLinePaint.color = mBgStrokeColor
                dataPoints.forEach {

                    val x = it.first

                    if (it.second != -1f) { //不是没数据
                        val x2 = x + xOffset
                        mRecf.set(x2, paddingTop.toFloat(), x2 + mStrokeWidth, getLineHeight())
                        path.reset()
                        // The radii come in x,y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the top corners are rounded.
                        path.addRoundRect(
                            mRecf,
                            floatArrayOf(
                                100f,
                                100f,
                                100f,
                                100f,
                                0f,
                                0f,
                                0f,
                                0f
                            ),
                            Path.Direction.CW
                        )
                        // 使用path对view进行绘制
                        canvas.drawPath(path, bgLinePaint)
                    }
                }

            }
        }

        val copyNum = dashedLineNum //存储下数据
        // The first grid line sits on the baseline and the last at paddingTop. Example: height
        // 300, yOffset 20, paddingTop 10 and 4 lines give dY 90 and lines at y 280, 190, 100 and
        // 10.
        val dY = (getLineHeight() - paddingTop) / (dashedLineNum - 1)

        for (i in 0 until copyNum) {
            val lineIndex = i
            val tmepY = height - (dY * i + yOffset)

            dashedLPath.reset()
            dashedLPath.moveTo(xOffset, tmepY)
            dashedLPath.lineTo(getLineWidth() + xOffset, tmepY)
            canvas.drawPath(dashedLPath, dashedLinePaint)


            // Grid value, truncated to an Int: minY 0, maxY 150 and 4 lines give 0, 50, 100 and
            // 150.
            val yValue = (minY + lineIndex.toFloat() * ((maxY - minY) / (copyNum - 1))).toInt().toString()

            val iWidth = textPaint.measureText(yValue)
            var labelX = xOffset - iWidth - JMSizeUtils.dp2px(2f)

            // A label wider than the left margin widens xOffset to its width plus 2dp and is drawn
            // at 0. The wider margin applies to everything drawn after it, in this frame and in
            // later ones.
            if (labelX < 0) {
                xOffset = xOffset.coerceAtLeast(iWidth + getDp(2))
                labelX = 0f
            }
            // Moving the baseline by half the font height roughly centres the text on its grid
            // line.
            canvas.drawText(yValue, labelX, tmepY + getFontHeight() / 2 - JMSizeUtils.dp2px(2f), textPaint)
        }

        // Time labels are spread evenly, each pulled left by its own width so the last ends at the
        // view's right edge. For example, a plot width of 300 with five 30px labels puts them
        // 67.5px apart, starting at xOffset. The text baseline is the bottom edge.
        textArrs.forEachIndexed { index, iValue ->
            val iWidth = textPaint.measureText(iValue)
            canvas.drawText(
                iValue,
                (getLineWidth() - iWidth) / (textArrs.size - 1) * index + xOffset,
                height.toFloat(),
                textPaint
            )
        }

        if (dataPoints.isNotEmpty()) {
            val dWidth = dotWidth
            dataPoints.forEach {

                // Type 1 draws a dot with the icon on it; every other type draws a bar from the
                // reading down to the baseline.
                when (type) {
                    1 -> {
                        // Only points with data above the baseline get a dot; the bitmap is
                        // centred on the dot.
                        if (it.second != -1f && it.second - yOffset < getLineHeight()) {
                            val x = it.first + xOffset + dWidth / 2
                            val y = it.second - yOffset - dWidth / 2
                            canvas.drawCircle(x, y, dWidth, dotPaint)
                            canvas.drawBitmap(bitmap, x - bitmapCenterX, y - bitmapCenterY, dotPaint)
                        }
                    }

                    else -> {
                        if (it.second != -1f) { //不是没数据
                            val x = it.first
                            val x2 = x + xOffset
                            // The bar's top is the stored y minus the yOffset that setTimeArray
                            // added.
                            mRecf.set(x2, it.second - yOffset, x2 + mStrokeWidth, getLineHeight())
                            path.reset()
                            path.addRoundRect(
                                mRecf,
                                floatArrayOf(
                                    100f,
                                    100f,
                                    100f,
                                    100f,
                                    0f,
                                    0f,
                                    0f,
                                    0f
                                ),
                                Path.Direction.CW
                            )
                            // 使用path对view进行绘制
                            canvas.drawPath(path, linePaint)
                        }
                    }

                }
            }
        }

        if (lineClick) {//是否需要画点击的线了

            canvas.drawLine(
                verticalLineX.toFloat(),
                paddingTop.toFloat(),
                verticalLineX.toFloat(),
                height - yOffset,
                verticalLinePaint
            )
        }

        // Runs once per setHealthAllBeanList call. The first draw that has a selection snaps the
        // line to the centre of the nearest point and reports it, with a null bean when no point
        // has data.
        if (lineClick && isFirstSyncListener) {
            if (verticalLineX > -1) {
                isFirstSyncListener = false
                val nearestIndex = findNearestPoint(verticalLineX - xOffset)
                var hab: HealthAllBean? = null
                if (nearestIndex != -1) {
                    val data = dataPoints[nearestIndex]
                    if (data.second != -1f) {
                        verticalLineX = (data.first + xOffset + mStrokeWidth / 2).toInt()
                        hab = healthAllBeanList[nearestIndex]
                    }
                }

                listener?.onHistogram(verticalLineX, hab)
            }
        }
    }

    /**
     * Reset by setHealthAllBeanList and cleared by the first onDraw that reports a selection.
     */
    private var isFirstSyncListener: Boolean = true
    /**
     * Time range of the x axis in milliseconds. The week label builder can move xMinTime back.
     */
    var xMinTime: Long = 0
    var xMaxTime: Long = 0

    fun setHealthAllBeanList(
        mtype: Int,
        newList: List<HealthAllBean>?,
        spanType: LineChartView.TimeSpanType = LineChartView.TimeSpanType.SINGLE_DAY
    ) {
        // Order matters here. setTimeSpanType builds labels from xMinTime and xMaxTime, and for
        // ONE_WEEK it moves xMinTime six days before xMaxTime; the filter below then uses that
        // moved value.
        this.type = mtype
        // These are the times of the first and last beans as given, before sorting. With a null or
        // empty list, xMinTime is the current time and xMaxTime is 0, so week and month labels
        // come out empty.
        xMinTime = newList?.getOrNull(0)?.time ?: Date().time

        xMaxTime = newList?.lastOrNull()?.time ?: 0

        isFirstSyncListener = true

        setTimeSpanType(spanType)

        //防止有相同的日期，这里做处理
        val healthBloodOxygenHisList = newList?.associate { it.time to it }?.values?.sortedBy { it.time }?.filter {
            // Where times repeat, the later bean wins because associate overwrites. Beans earlier
            // than xMinTime are dropped.
            it.time >= xMinTime
        }

        // Cleared so setTimeArray picks a fresh default selection for the new data.
        verticalLineX = -1
        healthAllBeanList.clear()
        healthBloodOxygenHisList?.let {
            healthAllBeanList.addAll(it)
        }

        val lineDataList = ArrayList<LongArray>()

        healthBloodOxygenHisList?.forEach {
            val time = it.time
            val array = LongArray(2)

            if (time >= xMinTime) {
                // Width kept free on the right so the last bar or icon stays inside the plot: the
                // bar width, or half the icon width for type 1.
                val reservedWidth = if (mtype == 1) {
                    bitmapCenterX //传入半径 x
                } else {
                    mStrokeWidth //传入实际的宽度
                }
                array[0] = calculateXCoordinate((getLineWidth() - reservedWidth).toInt(), time)
                if (type == 1) { // 血氧
                    // Readings are stored relative to minY; setTimeArray adds minY back to spot
                    // the -1 no-data marker.
                    array[1] = (it.bo - minY).toLong()
                } else if (type == 2) { //计步
                    array[1] = (it.step - minY).toLong()
                }
                lineDataList.add(array)
            }
        }

        // dataPoints is built from lineDataList one entry at a time, so it stays parallel to
        // healthAllBeanList.
        setTimeArray(lineDataList)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Positions come from the view size, so data set before layout or a resize is placed again.
        if (dataPoints.isNotEmpty()) setHealthAllBeanList(type, healthAllBeanList.toList(), timeSpanType)
    }

    // setTimeArray may run off the main thread, so drawing and touch read dataPoints under its lock.
    override fun draw(canvas: Canvas) = lock.withLock { super.draw(canvas) }

    override fun dispatchTouchEvent(event: MotionEvent) = lock.withLock { super.dispatchTouchEvent(event) }

    /**
     * 计算x轴坐标
     */
    private fun calculateXCoordinate(screenWidth: Int, timestamp: Long): Long {
        // Maps time to pixels linearly. With a range of 0..1000 ms, a width of 300 and a timestamp
        // of 250 the result is 75. Equal or reversed ends give 0 for every point, and timestamps
        // outside the range land outside 0..screenWidth.
        val (startTime, endTime) = getTimeRange()
        val xSpan = endTime - startTime
        if (xSpan <= 0) return 0L

        val ratio = (timestamp - startTime).toFloat() / xSpan
        val res = (screenWidth * ratio).toLong()
        Log.d("HistogramView", "screenWidth:$res")
        return res
    }

    private var timeSpanType = LineChartView.TimeSpanType.SINGLE_DAY

    private var customStartTime: Long = 0

    private var customEndTime: Long = 0


    fun setTimeSpanType(spanType: LineChartView.TimeSpanType, startTime: Long = 0, endTime: Long = 0) {
        this.timeSpanType = spanType
        this.customStartTime = startTime
        this.customEndTime = endTime
        // Labels are rebuilt at once and replace any set through setTextArrs or initView.
        this.textArrs.clear()
        this.textArrs.addAll(generateXAxisLabels())
        postInvalidate()
    }

    /**
     * 获取时间范围
     */
    private fun getTimeRange(): Pair<Long, Long> {
        // The x range is xMinTime..xMaxTime whatever the span type.
        return Pair(xMinTime, xMaxTime)
    }

    /**
     * 生成X轴分段标签
     */
    private fun generateXAxisLabels(): List<String> {
        return when (timeSpanType) {
            LineChartView.TimeSpanType.SINGLE_DAY -> {
                listOf("00:00", "06:00", "12:00", "18:00", "23:00")
            }

            LineChartView.TimeSpanType.ONE_WEEK -> {
                generateWeekLabels()
            }

            LineChartView.TimeSpanType.ONE_MONTH -> {
                generateMonthLabels()
            }

            LineChartView.TimeSpanType.CUSTOM -> {
                // CUSTOM gives no labels, so no time text is drawn.
                emptyList()
            }
        }
    }


    private fun generateWeekLabels(): List<String> {
        val labels = mutableListOf<String>()
        // Without an end time there is nothing to count back from, so the list is empty.
        if (xMaxTime <= 0) return labels

        val calendar = Calendar.getInstance().apply { timeInMillis = xMaxTime }
        val sdf = SimpleDateFormat("MM/dd", Locale.getDefault())

        // Builds seven daily labels counting back from xMaxTime's day, then reverses them to run
        // oldest first. The seventh, six days back at the same time of day, becomes xMinTime.
        for (i in 1..7) {
            labels.add(sdf.format(calendar.time))
            if (i == 7) xMinTime = calendar.timeInMillis
            calendar.add(Calendar.DATE, -1)
        }
        return labels.reversed()
    }

    private fun generateMonthLabels(): List<String> {
        val labels = mutableListOf<String>()
        if (xMaxTime <= 0) return labels

        val calendar = Calendar.getInstance().apply { timeInMillis = xMaxTime }
        // Splits the range into five equal steps. A 10-day range gives labels every 2 days back
        // from xMaxTime, and xMinTime closes the list: six labels in all, reversed to run oldest
        // first.
        val interval = (xMaxTime - xMinTime) / 5
        val sdf = SimpleDateFormat("MM/dd", Locale.getDefault())

        for (i in 0 until 5) {
            calendar.timeInMillis = xMaxTime - i * interval
            labels.add(sdf.format(calendar.time))
        }
        calendar.timeInMillis = xMinTime
        labels.add(sdf.format(calendar.time))
        return labels.reversed()
    }


    /**
     * 初始化布局
     */
    fun initView() {
        // Default labels, shown until setTimeSpanType or setTextArrs replaces them.
        textArrs.add("00:00")
        textArrs.add("06:00")
        textArrs.add("12:00")
        textArrs.add("18:00")
        textArrs.add("24:00")
    }

    /**
     * 得到获取的属性
     */
    fun getAttrs(): IntArray? {
        return R.styleable.HistogramView
    }


    /**
     * 文字的高度
     */
    fun getFontHeight(): Float {
        val fm: Paint.FontMetrics = textPaint.fontMetrics
        // ascent is negative, so this is the full text height from ascent to descent.
        return fm.descent - fm.ascent
    }

    /**
     * 处理逻辑
     */
    fun processLogic() {
        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = dotColor
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.FILL
        linePaint.color = mStrokeColor
        bgLinePaint.isAntiAlias = true
        bgLinePaint.style = Paint.Style.FILL
        bgLinePaint.color = mBgStrokeColor
        textPaint.isAntiAlias = true
        textPaint.color = mTextColor
        textPaint.textSize = mTextSize.toFloat()

        verticalLinePaint.isAntiAlias = true
        verticalLinePaint.color = verticalLineColor
        verticalLinePaint.strokeWidth = 3f
        verticalLinePaint.style = Paint.Style.STROKE


        // Grid lines are dashed 10px on and 5px off.
        dashedLinePaint.style = Paint.Style.STROKE//空心
        dashedLinePaint.strokeWidth = 2f
        dashedLinePaint.color = dashedLineColor
        dashedLinePaint.isAntiAlias = true
        //设置虚线样式
        dashedLinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are consumed only when the chart is clickable and has data; otherwise returning
        // false lets them pass on.
        if (dataPoints.isNotEmpty() && lineClick) {
            // Other actions, such as cancel, keep the previous x.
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
            checkXY()
            // Subtracting xOffset and half the bar width turns the finger x into the left-edge
            // coordinates stored in dataPoints, so a touch on a bar's centre matches that bar.
            val nearestIndex = findNearestPoint(verticalLineX - xOffset - mStrokeWidth / 2)

            var hab: HealthAllBean? = null
            JMLogUtils.e("位置：${nearestIndex}")
            // A hit snaps the line to the bar's centre and remembers it. A miss, which happens
            // only when every point lacks data, puts back the last snapped x.
            if (nearestIndex != -1) {
                val pairData = dataPoints[nearestIndex]
                val findX = (pairData.first) + xOffset
                val retrunX = findX + mStrokeWidth / 2
                verticalLineX = retrunX.toInt()
                hab = healthAllBeanList[nearestIndex]
                lastVerticalLineX = verticalLineX
            } else {
                verticalLineX = lastVerticalLineX
            }

            // The listener is told only when a bean was found.
            hab?.run {
                listener?.onHistogram(verticalLineX, this)
            }

            invalidate()
            // Returning true keeps the move and up events coming.
            return true
        }

        return false
    }


    fun getSelBean(): HealthAllBean? {
        // Uses the same mapping as a touch, so it returns the bean under the current line, or null
        // when no point has data.
        val nearestIndex = findNearestPoint(verticalLineX - xOffset - mStrokeWidth / 2)
        if (nearestIndex != -1) {
            return healthAllBeanList[nearestIndex]
        }
        return null
    }

    /**
     * Only the drawn points are cleared and healthAllBeanList is kept. With no points, touches are
     * ignored and a resize no longer places data again.
     */
    fun clearView() {
        dataPoints.clear()
        postInvalidate()
    }


    private fun checkXY() {
        if (verticalLineX <= 0) {
            verticalLineX = 0
        }
        if (verticalLineX >= width) {
            verticalLineX = width
        }
    }


    /**
     * Linear search over the points that have data. Because of <=, a tie goes to the later index:
     * a target of 100 between x 90 and x 110 picks 110. Returns -1 when the list is empty or every
     * point is -1f.
     */
    fun findNearestPoint(targetX: Float): Int {
        if (dataPoints.isEmpty()) return -1

        var closestIndex = -1
        var minDistance = Float.MAX_VALUE

        for (i in dataPoints.indices) {
            val (pointX, pointY) = dataPoints[i]
            if (pointY == -1f) {
                continue
            }
            val distance = abs(pointX - targetX)
            if (distance <= minDistance) {
                minDistance = distance
                closestIndex = i
            }
        }

        return closestIndex
    }

    private var dotWidth = 0f

    /**
     * Icon drawn on each type-1 dot. Its half sizes are computed on first use; they centre it on
     * the dot and set the right margin in setHealthAllBeanList.
     */
    private var bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_10_bloodoxygen)

    private val bitmapCenterX by lazy { bitmap.width / 2f }
    private val bitmapCenterY by lazy { bitmap.height / 2f }


    private val decimalFormat = DecimalFormat("#.##")


    /**
     * Lets the host follow the selection. bean is null only from the first-draw report when no
     * point has data.
     */
    interface OnHistogramListener {
        fun onHistogram(verticalLineX: Int, bean: HealthAllBean?)

    }
}
