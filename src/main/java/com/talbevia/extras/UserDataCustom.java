package com.talbevia.extras;

/**
 * The tag a physics body's user data carries, so that contact handling can tell what it touched
 * and reach the object behind it.
 */
public class UserDataCustom {
    /**
     * The tag that contact handling compares, such as "player", "coin" or "bone".
     */
    public final String name;
    public final Object object;

    public UserDataCustom(String name, Object object) {
        this.name = name;
        this.object = object;
    }
}
