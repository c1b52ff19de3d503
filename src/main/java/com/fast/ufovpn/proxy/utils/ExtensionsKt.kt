/*
 * Enlarges the touchable area of child views by registering padded hit rectangles with a
 * MultiTouchDelegate on their parent. The delegate reroutes touches landing in those rectangles to
 * the matching child.
 */
package com.fast.ufovpn.proxy.utils

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.ViewGroupUtils
import java.util.LinkedHashMap

private class MultiTouchDelegate(rect: Rect? = null, delegateView: View) :
   TouchDelegate(rect, delegateView) {
    val delegateViewMap: MutableMap<View, Rect> = LinkedHashMap()
    private var activeView: View? = null

    private fun findDelegateView(x: Int, y: Int): View? {
        for ((key, value) in delegateViewMap) {
            if (value.contains(x, y)) {
                return key
            }
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            // The target is picked on ACTION_DOWN as the first matching rectangle in insertion
            // order, so an earlier registered view wins where areas overlap. Later events of the
            // gesture go to that same view.
            MotionEvent.ACTION_DOWN -> activeView = findDelegateView(x, y)
            MotionEvent.ACTION_CANCEL -> activeView = null
        }
        return if (activeView != null) {
            // Moves the event to the child's center so it lands inside the child's own bounds even
            // when the touch was in the padded margin.
            event.setLocation(activeView!!.width/2f, activeView!!.height/2f)
            activeView!!.dispatchTouchEvent(event)
        } else {
            false

        }
    }
}

private fun expandTouchArea(group: ViewGroup, thisExpand: View, dx: Int, dy: Int) {
    val rect = Rect()
    ViewGroupUtils.getDescendantRect(group, thisExpand, rect)
    // Negative insets grow the rect. For example, a 40x40 child at (100,100) with dx=10 and dy=20
    // becomes (90,80)-(150,160) in parent coordinates.
    rect.inset(-dx, -dy)
    val delegate = group.touchDelegate
    if (delegate is MultiTouchDelegate) {
        delegate.delegateViewMap.put(thisExpand, rect)
    }
}

fun View.expand(
    dx: Int,
    dy: Int,
   dz: Int=0
    ) {
    val group = parent as? ViewGroup ?: return

    if(group.touchDelegate==null){
        group.touchDelegate=MultiTouchDelegate(delegateView = this)
    }

    // Posted so the child has been laid out and its bounds are known before the rectangle is
    // measured.
    post { expandTouchArea(group, this,dx,dy) }
}

/**
 * Converts a dp value to pixels with the system display metrics; for example, 2f.px is 6f at
 * density 3.
 */
val Float.px: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics
    )
