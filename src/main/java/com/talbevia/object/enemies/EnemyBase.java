/*
 * Base for enemies that pair an animated sprite with a Box2D body. The constructor builds the body
 * from the given type and fixture and links it to the sprite. Each frame, onManagedUpdate checks
 * the camera until the enemy first comes into view, then calls the subclass's startMovement. life,
 * isProtected and the dead flag are left for subclasses and GameScene to act on through
 * decreaseLife, setDead and isDead.
 */
package com.talbevia.object.enemies;

import com.talbevia.manager.ResourcesManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An enemy with a body of the type it is given and a life. It starts moving once, when the camera
 * first shows it.
 */
public abstract class EnemyBase extends AnimatedSprite {
    public Body body;
    protected int life;
    protected boolean isProtected = false;
    protected final BodyDef.BodyType bodyType;
    private final BoundCamera camera;
    private boolean started, dead;

    public EnemyBase(float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vbo, int life,
                     PhysicsWorld physicsWorld, BodyDef.BodyType type, FixtureDef FIXTURE_DEF, BoundCamera camera) {
        super(x, y, textureRegion, vbo);
        this.life = life;
        this.bodyType = type;
        this.camera = camera;
        // Called last, because it reads bodyType. A subclass overriding createPhysicsBody would
        // still see its own fields unset here, since its constructor has not run yet.
        createPhysicsBody(physicsWorld, FIXTURE_DEF);
    }

    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
        body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, FIXTURE_DEF);
        // Copies position but not angle from the body to the sprite.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
    }

    public abstract void startMovement();

    /**
     * Called when the player lands on the enemy; every enemy makes the hit sound.
     */
    public void ManageCollision() {
        // The null check lets this run even before loadGameResources has loaded the sound.
        if (ResourcesManager.getInstance().hit_sound != null)
            ResourcesManager.getInstance().hit_sound.play();
    }

    public void decreaseLife(int amount) {
        // There is no floor: life can drop below zero, and this method does not mark the enemy
        // dead.
        life -= amount;
    }

    public void setDead() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // started is set before startMovement, so the call happens at most once, even if the enemy
        // leaves the view and comes back.
        if (!started && camera.isEntityVisible(this)) {
            started = true;
            startMovement();
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
