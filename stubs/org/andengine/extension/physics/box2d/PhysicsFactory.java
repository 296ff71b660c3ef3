package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's PhysicsFactory: bodies placed at the entity's centre, 32 pixels to the metre. */
public class PhysicsFactory {
    public static final float PIXEL_TO_METER_RATIO = 32;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, IEntity pEntity, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        float hx = pEntity.getWidth() / 2 / PIXEL_TO_METER_RATIO, hy = pEntity.getHeight() / 2 / PIXEL_TO_METER_RATIO;
        return createPolygonBody(pPhysicsWorld, pEntity, new Vector2[]{new Vector2(-hx, -hy), new Vector2(hx, -hy),
                new Vector2(hx, hy), new Vector2(-hx, hy)}, pBodyType, pFixtureDef);
    }

    public static Body createPolygonBody(PhysicsWorld pPhysicsWorld, IEntity pEntity, Vector2[] pVertices, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(pEntity.getX() / PIXEL_TO_METER_RATIO, pEntity.getY() / PIXEL_TO_METER_RATIO);
        Body body = pPhysicsWorld.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        shape.set(pVertices);
        pFixtureDef.shape = shape;
        body.createFixture(pFixtureDef);
        shape.dispose();
        return body;
    }
}
