package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's Text: holds its characters; it is as wide as half the font size a character. */
public class Text extends Shape {
    private final Font mFont;
    private CharSequence mText;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, pFont.getSize());
        mFont = pFont;
        setText(pText);
    }

    public CharSequence getText() { return mText; }

    public void setText(CharSequence pText) {
        mText = pText;
        // Width is estimated at half the font size per character; AndEngine's Text measures its
        // glyphs.
        mWidth = pText.length() * mFont.getSize() / 2;
    }
}
