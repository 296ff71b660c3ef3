/*
 * Player sprite driven by a Box2D body. GameScene's HUD buttons set a run direction and call jump,
 * and every frame onManagedUpdate turns the direction into horizontal velocity while gravity keeps
 * the vertical part. The body's user data is tagged "player" so GameScene's contact listener can
 * recognise it. Once GameScene sets dead, jump and onManagedUpdate leave the body alone.
 */
package com.talbevia.object;

import com.talbevia.extras.UserDataCustom;
import com.talbevia.manager.ResourcesManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The player: a dynamic body that runs left or right and jumps from the ground.
 */
public class Player extends Sprite {
    /**
     * Velocities are in physics-world units; JUMP_SPEED points up, since GameScene's gravity
     * points towards negative y.
     */
    public static final float RUN_SPEED = 8, JUMP_SPEED = 14;

    public Body body;
    public boolean dead = false;
    private int direction;

    public Player(float x, float y, VertexBufferObjectManager vbo, PhysicsWorld physicsWorld) {
        super(x, y, ResourcesManager.getInstance().player_region, vbo);
        // With friction 0, the box slides along walls instead of catching on them while the run
        // key pushes into them.
        body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0));
        body.setUserData(new UserDataCustom("player", this));
        // Fixed rotation keeps the box upright, and the connector copies position only, not angle,
        // to the sprite.
        body.setFixedRotation(true);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
    }

    /**
     * -1 runs left, 1 runs right, 0 stops.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Jumps only while standing, that is while the body does not move up or down.
     */
    public void jump() {
        // Only an exact vertical speed of 0 allows a jump, so any upward or downward motion blocks
        // it.
        if (!dead && body.getLinearVelocity().y == 0)
            body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED);
    }

    public void bounce() {
        // 80 % of a jump, 14 * 0.8 = 11.2 upward, with the horizontal speed kept.
        body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED * 0.8f);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Overwrites the x velocity every frame, so running has no acceleration: direction 1 gives
        // 8, -1 gives -8, and 0 stops at once.
        if (!dead)
            body.setLinearVelocity(direction * RUN_SPEED, body.getLinearVelocity().y);
        super.onManagedUpdate(pSecondsElapsed);
    }
}
