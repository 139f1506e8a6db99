// Stand-in for the bottom-sheet library's menu sheet: a title and one row per visible menu item.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuSheetView extends LinearLayout {
    public final MenuBuilder c_3;
    private final b.c listener;

    public enum MenuType { LIST }

    /**
     * menuType is ignored and rows show only item titles, while the library's view also offers a
     * grid and item icons.
     */
    public MenuSheetView(Context context, MenuType menuType, CharSequence title, b.c listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        this.c_3 = new MenuBuilder(context);
        this.listener = listener;
        addView(SheetRows.row(context, title));
    }

    /** Builds one row per visible item of the menu. */
    public void a() {
        removeViews(1, getChildCount() - 1);
        for (int i = 0; i < c_3.size(); i++) {
            final MenuItem item = c_3.getItem(i);
            if (item.isVisible()) {
                TextView row = SheetRows.row(getContext(), item.getTitle());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.a(item);
                    }
                });
                addView(row);
            }
        }
    }
}
