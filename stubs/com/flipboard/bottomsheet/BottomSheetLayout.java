// Stand-in for the bottom-sheet library's layout: shows one sheet view at its bottom, no animation.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the sheet view, in place of any sheet already showing. */
    public void a(View sheet) {
        a((Runnable) null);
        sheetView = sheet;
        addView(sheet, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Whether a sheet is showing. */
    public boolean b() {
        return sheetView != null;
    }

    /** Dismisses the sheet, then runs runAfterDismiss when it is not null. */
    public void a(Runnable runAfterDismiss) {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
        if (runAfterDismiss != null) {
            // Runs at once, as nothing animates; the library's layout runs it only after its
            // dismiss animation ends.
            runAfterDismiss.run();
        }
    }
}
