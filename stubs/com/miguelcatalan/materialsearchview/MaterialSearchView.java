// Stand-in for the material search view library: a text field over the toolbar, hidden while closed.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    /** Whether the search view is open. */
    public boolean a;
    private final EditText text;
    private a_2 queryListener;
    private c searchViewListener;

    public interface a_2 {
        /** The query was submitted. */
        boolean a(String query);

        /** The query text changed. */
        boolean b(String newText);
    }

    public interface c {
        /** The search view was shown. */
        void a();
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(View.GONE);
        text = new EditText(context);
        text.setSingleLine(true);
        text.setHint("Buscar");
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.b(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (queryListener != null) {
                    // The result is ignored and the view stays open; the library's view closes and
                    // clears the search when no listener takes the query, and skips blank queries.
                    queryListener.a(text.getText().toString());
                }
                return true;
            }
        });
    }

    public void setOnQueryTextListener(a_2 listener) {
        this.queryListener = listener;
    }

    public void setOnSearchViewListener(c listener) {
        this.searchViewListener = listener;
    }

    /** Opens the search view with an empty query. */
    public void a(boolean animate) {
        // animate is ignored and the view appears at once, where the library's view can animate
        // its opening.
        text.setText(null);
        setVisibility(View.VISIBLE);
        text.requestFocus();
        a = true;
        if (searchViewListener != null) {
            searchViewListener.a();
        }
    }

    /** Closes the search view. */
    public void b() {
        text.clearFocus();
        setVisibility(View.GONE);
        // No listener hears of the closing, unlike the library's view, which notifies its search
        // view listener.
        a = false;
    }
}
