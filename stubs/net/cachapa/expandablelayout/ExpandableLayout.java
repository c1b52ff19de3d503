// Stand-in for ExpandableLayout (not available here): a FrameLayout that shows its children when
// expanded and hides them (GONE, height 0) when collapsed, without animation. Starts collapsed.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context) {
        super(context);
    }

    /**
     * XML attributes such as el_expanded are ignored here.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The switch happens at once, with children hidden as GONE, while the library animates the
     * height by default.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        requestLayout();
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
