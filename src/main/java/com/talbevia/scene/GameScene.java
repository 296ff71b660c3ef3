/*
 * Builds and runs one level as a physics scene. The constructor creates the Box2D world with
 * gravity, the static level shapes, the player, a boss whose kind depends on the level number, and
 * a HUD with run and jump buttons and coin and time counters, then hands control to a count-down
 * child scene. During play, the contact listener reads the UserDataCustom name on each body and
 * defers every body change to the engine's update thread. A one-second timer counts timeLeft down,
 * and die or the boss's onDie ends the level with a game-over scene or a completion window.
 * unloadScene is the teardown to run before the scene is dropped.
 */
package com.talbevia.scene;

import com.talbevia.extras.GameCompleteWindow;
import com.talbevia.extras.UserDataCustom;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.object.Player;
import com.talbevia.object.enemies.EnemyBase;
import com.talbevia.object.enemies.Skeleton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.superbin.adventure.world.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * One level, built in code: ground and walls, a row of coins, a breakable and a hidden block, a
 * checkpoint halfway and the boss near the right end. Play begins when the count-down ends.
 */
public class GameScene extends Scene {

    /**
     * The level is twice as wide as the 1200-wide view, so the camera scrolls; CHECKPOINT_X is its
     * midpoint, and GROUND is the height of the floor.
     */
    public static final float WIDTH = 2400, HEIGHT = 704, GROUND = 64, CHECKPOINT_X = 1200, BOSS_X = 2000;
    public static final int TIME_LIMIT = 120;

    /**
     * This class only reads gameStarted and pauseTime. Both gate the timer, and gameStarted also
     * gates the HUD buttons.
     */
    public boolean gameStarted = false, pauseTime = false;
    public Music music;
    public int score, totalCoins, collectedCoins, enemiesKilled, blocksDestroyed, hiddenBlocks;
    public int timeLeft = TIME_LIMIT;
    public final int level;
    public final Player player;
    public Skeleton boss;
    public Sprite block, hiddenBlock;
    public final PhysicsWorld physicsWorld;
    public final HUD hud = new HUD();

    private final ResourcesManager resourcesManager = ResourcesManager.getInstance();
    private final BoundCamera camera = resourcesManager.camera;
    private final VertexBufferObjectManager vbom = resourcesManager.vbom;
    private final Text coinsText, timeText;

    public GameScene(int level) {
        this.level = level;
        // Registers itself first, so code reaching the scene through ResourcesManager.gameScene
        // finds this level.
        resourcesManager.gameScene = this;
        music = resourcesManager.music;
        // Gravity is 30 towards negative y, and false disables sleeping, so resting bodies keep
        // being simulated.
        physicsWorld = new PhysicsWorld(new Vector2(0, -30), false);
        physicsWorld.setContactListener(contactListener());
        // The world steps as an update handler of this scene, so setIgnoreUpdate in unloadScene
        // also stops the physics.
        registerUpdateHandler(physicsWorld);

        // The floor spans the whole width with its top at y = 64; the side walls are 32 wide at
        // each edge.
        wall(WIDTH / 2, GROUND / 2, WIDTH, GROUND);
        wall(16, HEIGHT / 2, 32, HEIGHT);
        wall(WIDTH - 16, HEIGHT / 2, 32, HEIGHT);
        totalCoins = 10;
        // Ten coin sensors from x = 300 to 300 + 9 * 60 = 840, each 40 above the top of the floor.
        for (int i = 0; i < totalCoins; i++)
            body(new Sprite(300 + i * 60, GROUND + 40, resourcesManager.coin_region, vbom), "coin", true);
        block = new Sprite(900, 210, resourcesManager.block_region, vbom);
        body(block, "block", false);
        hiddenBlock = new Sprite(1100, 210, resourcesManager.hidden_block_region, vbom);
        hiddenBlock.setVisible(false);
        // It starts as an invisible sensor, so the player passes through it until it is struck
        // from below.
        body(hiddenBlock, "hidden", true);
        // A checkpoint reached in an earlier run puts the player at x = 1200 instead of 100.
        player = new Player(resourcesManager.checkpointReached ? CHECKPOINT_X : 100, GROUND + 32, vbom, physicsWorld);
        attachChild(player);
        createBoss();

        hud.setY(-HEIGHT);
        control(100, 60, resourcesManager.left_button_region, -1);
        control(260, 60, resourcesManager.right_button_region, 1);
        control(1100, 60, resourcesManager.jump_button_region, 0);
        coinsText = new Text(200, 660, resourcesManager.font, "0 / " + totalCoins, vbom);
        timeText = new Text(1000, 660, resourcesManager.font, timeString(), vbom);
        hud.attachChild(coinsText);
        hud.attachChild(timeText);
        // Binding on action down sends the later move and up events to the button first pressed,
        // so a held run button still gets its release if the finger slides off.
        hud.setTouchAreaBindingOnActionDownEnabled(true);
        camera.setHUD(hud);
        // The bounds let the chasing camera follow the player without ever showing past x = 0 or x
        // = 2400.
        camera.setBounds(0, 0, WIDTH, HEIGHT);
        camera.setBoundsEnabled(true);
        camera.setChaseEntity(player);

        // Fires every second; the early return leaves timeLeft unchanged before the start, while
        // paused and after death.
        registerUpdateHandler(new TimerHandler(1, true, pTimerHandler -> {
            if (!gameStarted || pauseTime || player.dead)
                return;
            timeLeft--;
            timeText.setText(timeString());
            // die ignores repeated calls, so running out of time ends the level only once.
            if (timeLeft <= 0)
                die(R.string.time_up);
        }));

        CountDownScene countDown = new CountDownScene(resourcesManager, vbom, this, music);
        // With modal update and modal touch, this scene's physics, timer and touches stop while
        // the count-down shows, but the level still draws behind it.
        setChildScene(countDown, false, true, true);
        countDown.start(this, music, TIME_LIMIT);
    }

    /**
     * Boss type ((level - 1) % 8) + 1; from level 9 on, it blinks protected after each hit.
     */
    private void createBoss() {
        int type = (level - 1) % 8 + 1;
        // Example: level 9 gives (8 % 8) + 1 = 1 again and level 16 gives 8; types 1-2 use the
        // walker sheet, 3-6 the jumper and 7-8 the thrower.
        ITiledTextureRegion region = type <= 2 ? resourcesManager.boss_walker_region
                : type <= 6 ? resourcesManager.boss_jumper_region : resourcesManager.boss_thrower_region;
        // Type 6 flies: it starts high enough for its 350-pixel dive; the others land on the ground.
        float y = type == 6 ? 500 : GROUND + region.getHeight() * 0.9f;
        boss = new Skeleton(BOSS_X, y, region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody,
                PhysicsFactory.createFixtureDef(1, 0, 0), camera, type, player, this, level > 8) {
            @Override
            public void throwBone() {
                // The anonymous subclass routes Skeleton's hooks back here, because throwing and
                // dying need this scene's physics world, counters and camera.
                GameScene.this.throwBone(this);
            }

            @Override
            public void onDie() {
                // remove is used instead of a direct detach, so the body is destroyed outside the
                // physics step.
                remove(this, body);
                enemiesKilled++;
                // enemiesKilled is raised before the window reads it, so the boss counts in the
                // totals shown.
                new GameCompleteWindow(vbom).display(GameScene.this, camera, level, score, totalCoins, collectedCoins, enemiesKilled, blocksDestroyed, hiddenBlocks);
            }
        };
        attachChild(boss);
    }

    /**
     * Aims a bone to land where the player is after one second.
     */
    private void throwBone(Skeleton skeleton) {
        // Spawned at the skeleton's x and half its height above its centre, that is at its top
        // edge.
        Sprite bone = new Sprite(skeleton.getX(), skeleton.getY() + skeleton.getHeight() / 2, resourcesManager.bone_region, vbom);
        // The gap is divided by 32 and 15 is added upward against gravity. Example: a player 320
        // to the left, level with the spawn point, gives a velocity of (-10, 15).
        body(bone, "bone", true).setLinearVelocity((player.getX() - bone.getX()) / 32, (player.getY() - bone.getY()) / 32 + 15);
    }

    private void wall(float x, float y, float width, float height) {
        Rectangle wall = new Rectangle(x, y, width, height, vbom);
        wall.setColor(new Color(0.3f, 0.6f, 0.2f));
        body(wall, "ground", false);
    }

    /**
     * Attaches the shape with a body tagged with name: bones fall, everything else stays put.
     */
    private Body body(Shape shape, String name, boolean sensor) {
        // Friction 0.5 and no bounce; sensors report contacts but take part in no collision.
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.5f);
        fixtureDef.isSensor = sensor;
        BodyDef.BodyType type = name.equals("bone") ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
        Body body = PhysicsFactory.createBoxBody(physicsWorld, shape, type, fixtureDef);
        // The tag holds the shape itself, which the contact listener casts back to Shape.
        body.setUserData(new UserDataCustom(name, shape));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(shape, body, true, false));
        attachChild(shape);
        return body;
    }

    /**
     * Takes the shape and its body away outside the physics step, once.
     */
    private void remove(final Shape shape, final Body body) {
        resourcesManager.engine.runOnUpdateThread(() -> {
            // After the first run the shape has no parent, so a coin touched twice in one step is
            // removed once; isDisposed skips requests queued before teardown.
            if (isDisposed() || !shape.hasParent())
                return;
            // The connector goes before the body, so no update reads a destroyed body.
            physicsWorld.unregisterPhysicsConnector(physicsWorld.findPhysicsConnectorByBody(body));
            physicsWorld.destroyBody(body);
            shape.detachSelf();
        });
    }

    /**
     * A HUD button: -1 and 1 run while held, 0 jumps.
     */
    private void control(float x, float y, ITiledTextureRegion region, final int direction) {
        ButtonSprite button = new ButtonSprite(x, y, region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Calling super keeps the pressed-tile feedback even when the input is ignored.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (!gameStarted || player.dead)
                    return true;
                if (direction == 0) {
                    if (pSceneTouchEvent.isActionDown())
                        player.jump();
                } else
                    player.setDirection(pSceneTouchEvent.isActionUp() ? 0 : direction);
                return true;
            }
        };
        hud.attachChild(button);
        hud.registerTouchArea(button);
    }

    private String timeString() {
        return resourcesManager.activity.getString(R.string.count_down_scene_text) + " " + timeLeft;
    }

    public void die(int textId) {
        // The timer, bones and enemies can each call this, but only the first call opens the
        // game-over scene.
        if (player.dead)
            return;
        player.dead = true;
        // Zeroing the velocity also ends any run, since Player stops setting it once dead.
        player.body.setLinearVelocity(0, 0);
        setChildScene(new GameOverScene(camera, resourcesManager, vbom, this, resourcesManager.engine, level,
                resourcesManager.activity.getString(textId)), false, true, true);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // Checked every frame after super has run; nothing here clears the flag, so it outlives
        // the level.
        if (player.getX() >= CHECKPOINT_X)
            resourcesManager.checkpointReached = true;
    }

    /**
     * Contacts of the player (and of bones with the ground) through the bodies' tags. What changes
     * bodies waits until the step is over.
     */
    private ContactListener contactListener() {
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Fixture a = contact.getFixtureA(), b = contact.getFixtureB();
                UserDataCustom tagA = (UserDataCustom) a.getBody().getUserData(), tagB = (UserDataCustom) b.getBody().getUserData();
                // Contacts with bodies that carry no tag are ignored.
                if (tagA == null || tagB == null)
                    return;
                // The player is tested on side B first, then on side A, so either fixture order
                // reaches onPlayerContact with the other body's tag; bone and ground pairs are
                // tested both ways for the same reason.
                if (tagB.name.equals("player"))
                    onPlayerContact(tagA, a);
                else if (tagA.name.equals("player"))
                    onPlayerContact(tagB, b);
                else if (tagA.name.equals("bone") && tagB.name.equals("ground"))
                    remove((Shape) tagA.object, a.getBody());
                else if (tagB.name.equals("bone") && tagA.name.equals("ground"))
                    remove((Shape) tagB.object, b.getBody());
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
    }

    private void onPlayerContact(final UserDataCustom other, final Fixture fixture) {
        final Shape shape = (Shape) other.object;
        // True when the player's top is at most 8 above the shape's bottom, so with y pointing up
        // the player is under it. Example: a 64-high block at y 210 has its bottom at 178, and a
        // 64-high player at y 150 has its top at 182, which is within 186.
        boolean fromBelow = player.getY() + player.getHeight() / 2 <= shape.getY() - shape.getHeight() / 2 + 8;
        switch (other.name) {
            case "coin":
                score++;
                collectedCoins++;
                coinsText.setText(collectedCoins + " / " + totalCoins);
                // The counters change at once, but the coin's removal waits for the update thread.
                remove(shape, fixture.getBody());
                break;
            case "block":
                if (fromBelow) {
                    blocksDestroyed++;
                    remove(shape, fixture.getBody());
                }
                break;
            case "hidden":
                if (fromBelow && !shape.isVisible()) {
                    hiddenBlocks++;
                    shape.setVisible(true);
                    // The sensor flag changes on the update thread, after the step; turning it off
                    // makes the revealed block solid.
                    resourcesManager.engine.runOnUpdateThread(() -> fixture.setSensor(false));
                }
                break;
            case "bone":
                // die opens a child scene, so it is also deferred out of the contact callback.
                resourcesManager.engine.runOnUpdateThread(() -> die(R.string.game_over));
                break;
            case "enemy":
                final EnemyBase enemy = (EnemyBase) shape;
                resourcesManager.engine.runOnUpdateThread(() -> {
                    if (enemy.isDead() || player.dead)
                        return;
                    // This runs after the step, so the positions are post-step. A player centre
                    // above the enemy's counts as a stomp; anything else kills the player.
                    if (player.getY() > enemy.getY()) {
                        enemy.ManageCollision();
                        player.bounce();
                    } else
                        die(R.string.game_over);
                });
                break;
        }
    }

    /**
     * Stops the level's music and the boss sounds and disposes of the scene, its physics and its HUD.
     */
    public void unloadScene() {
        // Every one of these must be non-null, so loadGameResources must have run; stop also halts
        // the looping themes.
        for (Music sound : new Music[]{resourcesManager.music, resourcesManager.boss_music, resourcesManager.boss1_walk_music,
                resourcesManager.boss2_walk_music, resourcesManager.boss2_plant_music, resourcesManager.boss2_start_attack_music,
                resourcesManager.boss2_jump_music, resourcesManager.boss5_sound_music, resourcesManager.boss6_sound_music})
            sound.stop();
        resourcesManager.isBossFight = false;
        // The HUD is detached only if it is still this scene's, so a newer level's HUD stays on
        // the camera.
        if (camera.getHUD() == hud)
            camera.setHUD(null);
        resourcesManager.unloadScene(hud);
        // Updates are switched off first, so the physics handler does not step a world that is
        // about to be disposed.
        setIgnoreUpdate(true);
        resourcesManager.unloadScene(this);
        // The world is disposed last, after every body and connector user is gone.
        physicsWorld.dispose();
    }
}
