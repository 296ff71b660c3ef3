package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

/** Stand-in for AndEngine's TextOptions. */
public class TextOptions {
    public TextOptions() {
        this(HorizontalAlign.LEFT);
    }

    /**
     * The alignment is ignored here.
     */
    public TextOptions(HorizontalAlign pHorizontalAlign) {
    }
}
