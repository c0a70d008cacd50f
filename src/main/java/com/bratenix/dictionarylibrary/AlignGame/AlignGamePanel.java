/*
 * Stacks two grid containers inside a relative layout, one pinned to the top and one placed
 * directly beneath it. Both are full width, as tall as their content and inset by the same margin
 * on every side. The grids start empty and are held in private final fields.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

class AlignGamePanel extends RelativeLayout
{
    private final GridLayout mSpaceLayout;
    private final GridLayout mFieldLayout;

    public AlignGamePanel(Context context) {
        super(context);

        int padding = PixelHelper.getPixels(context, 10);

        RelativeLayout.LayoutParams spaceTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        spaceTextParams.setMargins(padding,padding,padding,padding);
        spaceTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mSpaceLayout = new GridLayout(context);
        mSpaceLayout.setLayoutParams(spaceTextParams);
        // The BELOW rule on the second grid reads this id when it is built, so the id must be set
        // first; a view without an id cannot be the target of that rule.
        mSpaceLayout.setId(View.generateViewId());

        RelativeLayout.LayoutParams fieldTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        fieldTextParams.setMargins(padding,padding,padding,padding);
        fieldTextParams.addRule(RelativeLayout.BELOW, mSpaceLayout.getId());

        mFieldLayout = new GridLayout(context);
        mFieldLayout.setLayoutParams(fieldTextParams);

        this.addView(mSpaceLayout);
        this.addView(mFieldLayout);
    }
}
