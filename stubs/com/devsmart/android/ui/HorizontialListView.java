// Stand-in for the third-party horizontal list view, which no registry serves: the platform's
// Gallery shows the adapter's rows side by side, scrolls horizontally and reports a tap on a row
// to the OnItemClickListener with its position.
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontialListView extends Gallery {
    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
