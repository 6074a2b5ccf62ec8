/*
 * Stand-in for the ShimmerRecyclerView library, which no registry here serves. Its callers use it
 * only as a RecyclerView, so it is one, with no shimmer of its own.
 */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
