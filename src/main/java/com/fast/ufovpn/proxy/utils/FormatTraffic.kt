package com.fast.ufovpn.proxy.utils

import java.math.BigDecimal

object FormatTraffic {

    /**
     * The scale-1 rounding only matters within 0.05 of the next integer: 42.96 gives 43, 42.94
     * gives 42, since toInt drops the fraction.
     */
    fun formatProgress(value: Double): Int {
        val bd = BigDecimal(value)
        return bd.setScale(1, BigDecimal.ROUND_HALF_DOWN).toInt()
    }

    // Rounds away from zero, two decimal places by default
    fun getDecimal(value: Double, n: Int = 2): Double {
        // valueOf reads the double's shortest decimal form, so 0.1 stays 0.1 and any trailing
        // fraction rounds up: 1.231 gives 1.24.
        val bd = BigDecimal.valueOf(value)
        return bd.setScale(n, BigDecimal.ROUND_UP).toDouble()
    }

    fun b2Kb(b: Long): Double {
        // Goes through Float, so counts above 2^24 lose precision. 2048 gives 2.0.
        return (b.toFloat() / 1024).toDouble()
    }

    fun b2Mb(b: Long): Double {
        return (b.toFloat() / 1024 / 1024).toDouble()
    }
}
