package org.andengine.entity;

/** Stand-in for AndEngine's IEntity: the members that modifiers and the camera use. */
public interface IEntity {
    float getX();

    float getY();

    float getWidth();

    float getHeight();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    void setAlpha(float pAlpha);
}
