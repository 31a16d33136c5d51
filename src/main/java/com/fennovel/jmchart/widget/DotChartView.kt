/*
 * Plots one dot per reading on a horizontal axis that spans one day. Dashed grid rows are labelled
 * from minY upward, time labels run along the bottom, and an optional draggable vertical line
 * selects a reading. setHealthAllBeanList keeps one bean per time, sorts the beans and drops those
 * whose bo is 0. It turns the time since toDayTime into an x offset and bo − minY into a y offset,
 * and setTimeArray turns these into pixel points. dataPoints and healthAllBeanList stay
 * index-aligned: onDraw reads the points, while touch snaps the line to the nearest point and
 * reports that point's bean. A ReentrantLock serializes updates with drawing and touch handling.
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
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.fennovel.jmchart.bean.HealthAllBean
import com.fennovel.smartframe.utils.JMLogUtils
import com.fennovel.smartframe.utils.JMSizeUtils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs

class DotChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * first is the x offset in pixels, measured from xOffset. second is a pixel y that already
     * includes yOffset, or -1f when there is no reading. Entries are in ascending time order.
     */
    private val dataPoints: MutableList<Pair<Long, Float>> = mutableListOf()    //数据点集合
    /**
     * Only setHealthAllBeanList fills this list, so its indexes match dataPoints only when the
     * data came through that method.
     */
    private val healthAllBeanList: MutableList<HealthAllBean> = mutableListOf()    //数据点对应的数据

    private var dotPaint: Paint = Paint()

    private var textPaint: Paint = Paint()
    private var verticalLinePaint: Paint = Paint()
    private var dashedLinePaint: Paint = Paint()
    private var dotWidth = 0f
    private var dotColor = 0

    /**横纵坐标偏移量*/
    private var xOffset = 0f
    /**
     * xOffset is the left margin that holds the grid labels, and yOffset is the bottom band that
     * holds the time labels. Plotting happens to the right of xOffset and above height − yOffset.
     */
    private var yOffset = 0f

    private var dashedLineNum = 3
    private var dashedLineColor = Color.parseColor("#ECECEC")
    private var mTextSize = 0
    private var mTextColor = 0

    private var dashedLPath: Path = Path()
    private val textArrs: MutableList<String> = mutableListOf()

    private var minY: Int = 90
    private var maxY: Float = 0f
    private var maxX: Int = 24

    //竖线的位置
    var verticalLineX = -1

    //数据的备份竖线位置
    var copyVerticalLineX = -1

    //画虚线的间隔
    private var interval: Float = 5f

    private var lineChartVerticalLineColor = 0

    //是否可点击
    private var lineClick = false

    /**
     * Reentrant, so setTimeArray can run inside it, and the lock taken in dispatchTouchEvent also
     * covers onTouchEvent.
     */
    private val lock: ReentrantLock = ReentrantLock()

    var listener: OnDotChartListener? = null

    /**
     * Must be set before setHealthAllBeanList, because each bean's time is measured from it. Times
     * outside that day map to x positions beyond the plot or below zero.
     */
    var toDayTime: Long = 0L//今天0点号的时间戳毫秒


    // 获取 View 的高度
    private fun getLineHeight(): Float {
        // The plot height, measured from the top edge down to the bottom label band. The
        // paddingTop headroom is subtracted at each use.
        return height.toFloat() - yOffset
    }

    // 获取 View 的宽度
    private fun getLineWidth(): Float {
        return width.toFloat() - xOffset
    }

    interface OnDotChartListener {
        fun onDotChart(verticalLineX: Int, bean: HealthAllBean?)
    }

    /**
     * Decoded once at construction and drawn centred over every dot.
     */
    private var bitmap: Bitmap =
            BitmapFactory.decodeResource(resources, R.drawable.jimi_icon_return_n)

    private val bitmapCenterX by lazy {
        bitmap.width / 2f
    }

    private val bitmapCenterY by lazy {
        bitmap.height / 2f
    }

    /**
     * processLogic must run after initAttrs, because the paints take their colours and text size
     * from the attribute fields.
     */
    init {
        initView()
        initAttrs(context, attrs)
        processLogic()
    }

    private fun initAttrs(context: Context?, attributeSet: AttributeSet?) {
        val attrs = getAttrs()
        if (attrs != null) {
            val typedArray = context?.obtainStyledAttributes(attributeSet, attrs)
            initAttr(typedArray)
            typedArray?.recycle()
        }
    }

    fun getAttrs(): IntArray? {
        return R.styleable.DotChartView
    }

    private fun initAttr(typedArray: TypedArray?) {
        if (typedArray != null) {
            dotWidth = typedArray.getDimension(
                R.styleable.DotChartView_dotWidth,
                JMSizeUtils.dp2px(
                    2f
                )
            )
            dotColor = typedArray.getColor(R.styleable.DotChartView_dotColor,
                Color.parseColor("#F05050"))
            dashedLineColor = typedArray.getColor(
                R.styleable.DotChartView_dotDashedLineColor, Color.parseColor("#ECECEC"))
            xOffset = typedArray.getDimension(R.styleable.DotChartView_dotXOffset, 0f)
            yOffset = typedArray.getDimension(R.styleable.DotChartView_dotYOffset, 0f)
            dashedLineNum = typedArray.getInt(R.styleable.DotChartView_dotDashedLineNum, 3)
            maxX = typedArray.getInt(R.styleable.DotChartView_dotMaxX, 24)
            // This default is in raw pixels, not dp, because getDimensionPixelSize does not scale
            // a fallback value.
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.DotChartView_dotTextSize, 12)
            mTextColor = typedArray.getColor(R.styleable.DotChartView_dotTextColor,
                Color.parseColor("#FF3A3A"))
            lineChartVerticalLineColor = typedArray.getColor(R.styleable.DotChartView_dotVerticalLineColor,
                Color.parseColor("#FF3A3A"))
            lineClick = typedArray.getBoolean(R.styleable.DotChartView_dotClick, false)
        }
        // Computed even when no attributes are present. The defaults give 5 × (3 − 1) + 90 = 100,
        // so the grid reads 90, 95, 100. dashedLineNum must be at least 2, because onDraw and
        // setTimeArray divide by dashedLineNum − 1 and by maxY − minY.
        maxY = interval * (dashedLineNum - 1) + minY
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Before any data exists, a clickable chart shows its line centred on the measured width.
        if (dataPoints.size == 0 && lineClick) {
            var widthSize = MeasureSpec.getSize(widthMeasureSpec)
            verticalLineX = widthSize / 2
            copyVerticalLineX = verticalLineX
        }
    }

    //设置时间段数据 [0] 是x轴位置，[1] 是y轴位置
    fun setTimeArray(timeArray: List<LongArray>?) {
        // Held while dataPoints is replaced, so draw and touch never see a half-filled list.
        lock.withLock {
            val oArray = ArrayList<Long>().apply {
                timeArray?.forEach {
                    add(it[1])
                }
            }

            //将时间段数据转换为x和y轴位置
            val newPointList = ArrayList<Pair<Long, Float>>().apply {
                timeArray?.forEach {
                    var y = it[1]
                    // A reading of -1 (an input y of -1 − minY) becomes a position of -1f, which
                    // onDraw skips and touch selection treats as having no bean.
                    val yPosition = if (y + minY == -1L) -1f else {  //蓝牙连接却没有测量出数据时value为-1，不绘制该点
                        // Scales the offset into the space between paddingTop and the plot bottom.
                        // Example: height 300, yOffset 20 and paddingTop 10 give 270 px over 10
                        // units, or 27 px per unit. A reading of 95 (y = 5) gives 280 − 135 + 20 =
                        // 165. onDraw then subtracts yOffset, which lands the dot on the middle
                        // grid row at 145.
                        getLineHeight() - (getLineHeight() - paddingTop) / (maxY - minY) * y + yOffset
                    }
                    add(Pair(it[0], yPosition))
                }

            }
            dataPoints.clear()
            dataPoints.addAll(newPointList)
            if (lineClick) {
                // Only a line that is still unset is centred. setHealthAllBeanList resets the line
                // to -1, so each new list recentres it, for example on index 2 of 5 points. A line
                // already placed by onMeasure or by touch is kept.
                if (verticalLineX == -1 && !timeArray.isNullOrEmpty()) {  //竖线默认放在中间的点
                    val index: Int = newPointList.size / 2

                    val data = newPointList[index]
                    verticalLineX = (data.first + xOffset).toInt()
                }
            }
            // postInvalidate is used so that this method can be called from a background thread.
            postInvalidate()
        }
    }

    //设置x轴文字
    fun setTextArrs(textArrs: List<String>?) {
        // Replaces the labels, the five defaults from initView included.
        if (textArrs != null) {
            this.textArrs.clear()
            this.textArrs.addAll(textArrs)
            postInvalidate()
        }
    }

    /**
     * Public; calling it again appends another set of the five default labels.
     */
    fun initView() {
        textArrs.add("00:00")
        textArrs.add("06:00")
        textArrs.add("12:00")
        textArrs.add("18:00")
        textArrs.add("24:00")
    }

    /**
     * Used to centre each grid label vertically on its dashed line.
     */
    fun getFontHeight(): Float {
        val fm = textPaint.getFontMetrics()
        return fm.descent - fm.ascent
    }


    fun processLogic() {
        dotPaint?.let {
            it.setAntiAlias(true)
            it.setStyle(Paint.Style.FILL)
            it.setColor(dotColor)
        }

        textPaint?.apply {
            setAntiAlias(true)
            setColor(mTextColor)
            setTextSize(mTextSize.toFloat())
        }

        verticalLinePaint?.apply {
            setAntiAlias(true)
            setColor(lineChartVerticalLineColor)
            setStrokeWidth(3f)
            setStyle(Paint.Style.STROKE)
        }

        dashedLinePaint?.apply {
            setStyle(Paint.Style.STROKE);
            setStrokeWidth(2f);
            setColor(dashedLineColor);
            setAntiAlias(true);
            // Dashes are 10 px drawn and 5 px blank, starting at phase 0.
            setPathEffect(
                DashPathEffect(floatArrayOf(10f, 5f), 0f)    //虚线
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Row spacing: three rows over a 270 px span are 135 px apart.
        val perYLenght: Float =
            (getLineHeight() - paddingTop) / (dashedLineNum - 1) //竖轴圆点的间距(如是总共5个圆点，即每个之间的间距=竖轴的长度/（圆点数量-1）)
        //绘制虚线和左边数字
        for (i in 0 until dashedLineNum) {
            // Row 0 lies on the plot bottom (height − yOffset), and later rows climb upward from
            // it.
            val startY = height - (i * perYLenght + yOffset)

            dashedLPath.reset()

            dashedLPath.moveTo(xOffset, startY)
            dashedLPath.lineTo(getLineWidth() + xOffset, startY)

            //绘制虚线
            canvas.drawPath(dashedLPath, dashedLinePaint)

            //绘制左边文字
            val num: Int = ((maxY - minY) / (dashedLineNum - 1) * i).toInt()
            // The label value is truncated to an integer. The defaults give 0, 5 and 10 above
            // minY.
            val tText: String = (num + minY).toString()
            val textLength: Float = textPaint.measureText(tText)
            // Right-aligned 2dp to the left of the plot, and nudged to sit centred on the dashed
            // line.
            canvas.drawText(
                tText,
                xOffset - textLength - JMSizeUtils.dp2px(2f),
                startY + (getFontHeight()) / 2 - JMSizeUtils.dp2px(2f),
                textPaint
            )
        }

        //绘制X轴底下文字
        var index = 0
        for (text in textArrs) {
            val textLength = textPaint.measureText(text)
            // The step is (plot width − label width) / (count − 1), so the first label starts at
            // xOffset and the last ends at the right edge. Each label's baseline is the view's
            // bottom edge, inside the yOffset band.
            canvas.drawText(
                text,
                xOffset + (getLineWidth() - textLength) / (textArrs.size - 1) * index++,
                height.toFloat(),
                textPaint
            )
        }

        //绘制所有的点
        if (dataPoints.isNotEmpty()) {
            val widthTextL = if (textArrs.size > 0) textPaint.measureText(textArrs[0]) else 0f
            val radius = dotWidth
            for (data in dataPoints) {
                // Shifts the dot right by half its radius, the same dotWidth / 2 shift that the
                // selection line uses.
                val x = data.first + xOffset + radius / 2
                val y = data.second - yOffset - dotWidth / 2

                if (data.second != -1f) {
                    canvas.drawCircle(x, y, dotWidth, dotPaint)
                    // The bitmap is centred on the dot and drawn over it.
                    canvas.drawBitmap(bitmap, x - bitmapCenterX, y - bitmapCenterY, dotPaint)
                }

            }
        }

        if (lineClick) {
            val widthTextL = if (textArrs.size > 0) textPaint.measureText(textArrs[0]) else 0f
            // The line runs from paddingTop down to the plot bottom. It is shifted by dotWidth / 2
            // to stay aligned with the dots.
            canvas.drawLine(verticalLineX + dotWidth / 2,
                paddingTop.toFloat(),
                verticalLineX + dotWidth / 2,
                height.toFloat() - yOffset,
                verticalLinePaint)
        }
    }

    fun setHealthAllBeanList(newList: List<HealthAllBean>?) {

        // associateBy keeps the last bean for each duplicate time, and sorting by time makes
        // dataPoints ascending in x.
        val listData = newList?.associateBy { it.time }?.values
            ?.sortedBy { it.time }
        verticalLineX = -1
        healthAllBeanList.clear()
        var timeArray = mutableListOf<LongArray>().apply {
            listData?.forEach {
                // Beans whose bo is 0 are left out of both lists, so they get neither a dot nor a
                // place in touch selection.
                if (it.bo != 0) {
                    var ls = LongArray(2)
                    val subTime = it.time - toDayTime
                    // The width is reduced by two dot widths so that a time near the end of the
                    // day still leaves room for the dot.
                    ls[0] =
                        calculateXCoordinate((getLineWidth().toInt() - dotWidth * 2).toInt(), subTime)
                    var value: Long = it.bo.toLong() - minY
                    ls[1] = value
                    add(ls)
                    healthAllBeanList.add(it)
                }
            }
        }
        // Positions use the view size at call time; onSizeChanged recomputes them.
        setTimeArray(timeArray.toList())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A copy is passed because setHealthAllBeanList clears healthAllBeanList before it reads
        // its argument. The rebuild also recentres the selection line.
        if (dataPoints.isNotEmpty()) setHealthAllBeanList(healthAllBeanList.toList())
    }

    // setTimeArray may run off the UI thread, so drawing and touch read dataPoints under its lock.
    override fun draw(canvas: Canvas) = lock.withLock { super.draw(canvas) }

    override fun dispatchTouchEvent(event: MotionEvent) = lock.withLock { super.dispatchTouchEvent(event) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the chart has no data or is not clickable, the event is not consumed, so it passes
        // on to parent views.
        if (!dataPoints.isEmpty() && lineClick) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    verticalLineX = event.x.toInt()
                    verticalLineX = event.x.toInt()
                }

                MotionEvent.ACTION_MOVE -> {
                    verticalLineX = event.x.toInt()
                }

                MotionEvent.ACTION_UP -> {
                    verticalLineX = event.x.toInt()
                }
            }
            checkXY()
            // xOffset is subtracted because point x values are stored relative to it.
            val index = findNearestPoint(verticalLineX - xOffset)
            JMLogUtils.e("位置：$index")

            var tBean: HealthAllBean? = null
            if (index != -1) {
                val dataPoint = dataPoints[index]
                // The line snaps to the nearest point's x, whether or not that point has a
                // reading.
                verticalLineX = (dataPoint.first + xOffset).toInt()
                if (dataPoint.second != -1f) {
                    tBean = healthAllBeanList[index]
                    verticalLineX = (dataPoint.first + xOffset).toInt()
                }
            }
            // Called on every down, move and up event. tBean is null when no point was found or
            // the point has no reading.
            listener?.onDotChart(verticalLineX, tBean)
            invalidate()
            return true
        }
        return false
    }

    /**
     * Unlike touch handling, this also returns the bean of a point whose reading is -1. It does
     * not take the lock.
     */
    fun getSelBean(): HealthAllBean? {
        val nearestPoint = findNearestPoint(verticalLineX - xOffset)
        return if (nearestPoint != -1) {
            healthAllBeanList[nearestPoint]
        } else null
    }

    /**
     * healthAllBeanList is left as it is. With dataPoints empty, onSizeChanged no longer rebuilds
     * from it.
     */
    fun clearView() {
        dataPoints.clear()
        postInvalidate()
    }

    /**防止滑动超过范围*/
    private fun checkXY() {
        // Keeps the line between xOffset and width + xOffset.
        if (verticalLineX <= xOffset) {
            verticalLineX = xOffset.toInt()
        }

        if (verticalLineX >= width + xOffset) {
            verticalLineX = (width + xOffset).toInt()
        }
    }

    /**获取最近的数据点*/
    fun findNearestPoint(targetX: Float): Int {
        if (dataPoints.isEmpty()) {
            return -1
        }

        var index = -1

        var minDistance = Float.MAX_VALUE
        var i = 0

        for (data in dataPoints) {
            val x = data.first
            val y = data.second
            val distance = abs(x - targetX)

            // The strict comparison keeps the earlier index on a tie. With points at 100 and 140,
            // a target of 120 selects the point at 100.
            if (distance < minDistance) {
                minDistance = distance
                index = i
            }
            i++
        }
        return index
    }

    /**
     * Maps the fraction of a day onto the given width. Example: width 1000 and 6 h (21,600,000 ms)
     * give 0.25, so x is 250. The result is truncated toward zero.
     */
    private fun calculateXCoordinate(
        screenWidth: Int,
        millisOfDay: Long,
    ): Long {
        // 直接根据随机毫秒数计算x坐标并返回
        return (screenWidth * (millisOfDay / (24f * 60 * 60 * 1000))).toLong()
    }

}
