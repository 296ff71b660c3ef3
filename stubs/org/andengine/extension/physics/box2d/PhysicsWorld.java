package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;

/** Stand-in for AndEngine's Box2D extension PhysicsWorld: hands on to gdx-box2d's World, then moves the connected entities. */
public class PhysicsWorld implements IUpdateHandler {
    private final World mWorld;
    private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<>();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        Box2D.init();
        mWorld = new World(pGravity, pAllowSleep);
    }

    public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) { mPhysicsConnectors.add(pPhysicsConnector); }

    public void unregisterPhysicsConnector(PhysicsConnector pPhysicsConnector) { mPhysicsConnectors.remove(pPhysicsConnector); }

    public PhysicsConnector findPhysicsConnectorByBody(Body pBody) {
        for (PhysicsConnector connector : mPhysicsConnectors)
            if (connector.getBody() == pBody)
                return connector;
        return null;
    }

    public Body createBody(BodyDef pBodyDef) { return mWorld.createBody(pBodyDef); }

    public void destroyBody(Body pBody) { mWorld.destroyBody(pBody); }

    public void setContactListener(ContactListener pListener) { mWorld.setContactListener(pListener); }

    public void dispose() { mWorld.dispose(); }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, 8, 3);
        for (PhysicsConnector connector : new ArrayList<>(mPhysicsConnectors))
            connector.onUpdate(pSecondsElapsed);
    }

    @Override
    public void reset() {
    }
}
