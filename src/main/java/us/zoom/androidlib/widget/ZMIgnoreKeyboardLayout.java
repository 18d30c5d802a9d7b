package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can keep its full height while the soft keyboard is open: when ignoring,
 * a height smaller than the tallest one seen at the current width (the window shrunk by the
 * keyboard) is measured as that tallest height, so the content is not squeezed. When not
 * ignoring it measures like a plain LinearLayout.
 */
public class ZMIgnoreKeyboardLayout extends LinearLayout {

    private boolean mIgnoreKeyboardOpen = true;
    /**
     * -1 so the first measure always counts as a new width.
     */
    private int mLastWidth = -1;
    private int mFullHeight = 0;

    public ZMIgnoreKeyboardLayout(Context context) {
        super(context);
    }

    public ZMIgnoreKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreKeyboardOpen(boolean ignore) {
        mIgnoreKeyboardOpen = ignore;
        // Remeasures so the new setting applies at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A new width (rotation) starts a new full height.
        if (width != mLastWidth) {
            mLastWidth = width;
            mFullHeight = 0;
        }
        // An UNSPECIFIED size sets no limit, so it neither raises the full height nor is replaced.
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            if (height > mFullHeight) {
                // Also grows while not ignoring, so turning ignoring on later already knows the
                // full height.
                mFullHeight = height;
            } else if (mIgnoreKeyboardOpen && height < mFullHeight) {
                // Keeps the parent's mode: a full height of 1800 squeezed to 1000 by the keyboard
                // is measured as 1800.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mFullHeight, heightMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
