/*
 * Converts temperatures and distances for display and returns the matching unit labels, based on
 * two process-wide unit switches. Each function reads tempUnit or lengthUnit when it is called, so
 * changing a switch changes every later result. Conversions are skipped when the metric unit is
 * selected, but the value is still rounded.
 */
package com.fennovel.jmchart.utils

import android.content.Context

import com.fennovel.jmchart.widget.R

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object UnitUtils {
    /**0 °C 1°F*/
    var tempUnit = 0

    // 0 km, 其他 mile
    var lengthUnit = 0

    /**
     * Returns a non-null symbol despite the nullable return type: "°C" only when tempUnit is 0,
     * and "°F" for any other value.
     */
    fun getTempUnit_2(): String? {
        return if (tempUnit == 0) "°C" else "°F"
    }

    /**
     * 华氏度=摄氏度×1.8+32
     */
    fun celsiusToFahrenheit(celsius: Float): Float {

        // When Celsius is selected the input is returned unchanged apart from rounding. BigDecimal
        // is built from the exact binary value of the float, so a half-way looking input can round
        // down: 36.55f is stored just below 36.55 and becomes 36.5.
        return if (tempUnit == 0) {
            // 摄氏度
            BigDecimal(celsius.toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()

        } else {
            //华氏度
            val fahrenheit = celsius * 1.8 + 32
            // The 1.8 literal makes this arithmetic Double. For example, 37.0 gives 37 × 1.8 + 32
            // = 98.6, which stays 98.6 at one decimal.
            BigDecimal(fahrenheit).setScale(1, RoundingMode.HALF_UP).toFloat()
        }
    }

    /**km mile*/
    fun getLengthUnit(context: Context?): String? {
        return if (lengthUnit == 0) {
            // A null context gives a null label instead of an exception.
            context?.getString(R.string.kilometer)
        } else {
            context?.getString(R.string.miles)
        }
    }

    fun getDisLengthUnit(context: Context?): String? {
        return if (lengthUnit == 0) {
            context?.getString(R.string.step_distance)
        } else {
            context?.getString(R.string.step_distance_miles)
        }
    }

    fun kilometersToMiles(kilometers: Float): Float {

        return if (lengthUnit == 0) {
            //km
            BigDecimal(kilometers.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
        } else {
            // miles
            val miles: Float = kilometers * 0.621f
            // Float multiply, then two decimals: 10 km gives 6.21 miles, and 1.5 km gives 0.9315,
            // which rounds to 0.93.
            BigDecimal(miles.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
        }

    }

    /**
     * Unlike kilometersToMiles, this returns formatted text. DecimalFormat uses the default
     * locale, so the decimal separator can be a comma, and it rounds half-even by default. The
     * "#.0" pattern drops a zero integer part, so 0.5 km formats as ".5", while 10 km in miles
     * gives 6.21, which formats as "6.2".
     */
    fun kilometersToMilesOneDecimal(kilometers:Double):String {
        val miles :Double = if (lengthUnit == 0) {
            //km
            kilometers
        }else{
            //miles
            kilometers * 0.621
        }

        // 创建一个DecimalFormat实例，设置小数点后一位显示
        val decimalFormat = DecimalFormat("#.0")

        // 使用decimalFormat进行格式化
        return decimalFormat.format(miles)
    }
}
