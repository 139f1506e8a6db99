// Stand-in for the bottom-sheet library's intent picker: a title and one row per activity that
// takes the intent.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends LinearLayout {

    public interface e {
        void a(a_3 activityInfo);
    }

    public static final class a_3 {
        public final ComponentName c;

        a_3(ComponentName componentName) {
            this.c = componentName;
        }
    }

    public a_2(Context context, Intent intent, CharSequence title, final e listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        addView(SheetRows.row(context, title));
        PackageManager packageManager = context.getPackageManager();
        // Rows keep the package manager's order and show only labels; the library's picker shows
        // icons in a grid and can sort and filter entries.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            final a_3 activityInfo = new a_3(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            TextView row = SheetRows.row(context, info.loadLabel(packageManager));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.a(activityInfo);
                }
            });
            addView(row);
        }
    }
}
