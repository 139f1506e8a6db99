// Rows of the bottom-sheet stand-ins.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.widget.TextView;

final class SheetRows {

    static TextView row(Context context, CharSequence text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(0xFF212121);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
