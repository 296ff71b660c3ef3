package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

/** Stand-in for AndEngine's FontFactory. */
public class FontFactory {
    public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, Typeface pTypeface, float pSize) {
        // Only the size is kept; AndEngine builds a glyph texture from the other arguments.
        return new Font(pSize);
    }
}
