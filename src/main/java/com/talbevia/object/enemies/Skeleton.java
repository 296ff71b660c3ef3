/*
 * Runs a boss-style enemy whose body shape, life, attack pattern, sounds and death animation are
 * all chosen by an integer type from 1 to 8. The constructor builds a box body for that type and
 * leaves it inactive. startMovement wakes the body, swaps the scene music to the boss track and
 * calls startAttack, which after 0.8 seconds sets life and registers the timers, update handlers
 * and modifiers for the type. ManageCollision takes one life per unprotected hit. When life
 * reaches zero, skeltonDie removes every handler and modifier on the sprite, plays a one-shot
 * death animation and then calls the subclass's onDie.
 */
package com.talbevia.object.enemies;

import android.util.Log;

import com.talbevia.extras.UserDataCustom;
import com.talbevia.manager.ResourcesManager;
import com.talbevia.object.Player;
import com.talbevia.scene.GameScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Subclasses supply throwBone, which the type 7 and 8 timers call, and onDie, which runs once the
 * death animation ends. Music, the boss-fight flags and the current sound all live on the shared
 * ResourcesManager singleton, so this class changes global audio state.
 */
public abstract class Skeleton extends EnemyBase{
    private Player player;
    /**
     * Selects every type-specific branch: body shape, scale, life, attack and death frames. Values
     * outside 1 to 8 get the default box, no attack and no death frames.
     */
    private int type;
    private long dieDurations[];
    private GameScene gameScene;
    /**
     * When true, each hit that leaves the skeleton alive starts a blinking window in which further
     * hits take no life.
     */
    private boolean protect;
    /**
     * Frame durations of the walk or idle animation. They are kept in a field so that the type 3
     * and 4 update handlers can restart the same animation after a jump.
     */
    long dur [];
    long dur2 [] ;
    Random rand = new Random();
    /**
     * Facing used by the type 3 and 4 jump attack: 1 when the player is to the right, -1
     * otherwise. It multiplies the jump's horizontal velocity.
     */
    int dir=1;
    /**
     * True from the moment a type 3 or 4 jump winds up until the jump launches, so that the
     * per-frame handler does not restart the walk animation during the 0.5 second crouch.
     */
    boolean isPaused=false;

    /**
     * The life passed here only counts until startAttack replaces it with the per-type value 0.8
     * seconds after startMovement.
     */
    public Skeleton(float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vbo, int life,
                    PhysicsWorld physicsWorld, BodyDef.BodyType type, FixtureDef FIXTURE_DEF, BoundCamera camera, int enemyType, Player player,
                    GameScene gameScene, boolean protect) {
        super(x, y, textureRegion, vbo, life, physicsWorld, type, FIXTURE_DEF, camera);
        this.gameScene=gameScene;
        this.player=player;
        // type must be set before createPhysicsBody2 runs, because that method picks the box from
        // it. If it were set later, type would still be 0 and every skeleton would get the default
        // box.
        this.type=enemyType;
        this.protect=protect;

        // Pins the scale origin at local y = 0, so the 1.2 and 0.8 scales below grow or shrink the
        // sprite away from that edge rather than around its middle.
        setScaleCenterY(0);

        if (enemyType==2 || enemyType==4){
            setScale(1.2f);
        }else if (enemyType==7 || enemyType==8){
            setScale(0.8f);
        }
        createPhysicsBody2(physicsWorld,FIXTURE_DEF);

        // Tags the body with the label "enemy" and a reference back to this sprite, so code that
        // reads body user data, such as a contact handler, can recognise it and reach
        // ManageCollision.
        this.body.setUserData(new UserDataCustom("enemy", this));
        // The body stays out of the simulation until startMovement activates it, so the boss
        // neither falls nor collides before the fight starts.
        this.body.setActive(false);
        // Keeps the box upright when it is pushed or lands on an edge, so the sprite, which the
        // connector does not rotate, always matches its body.
        this.body.setFixedRotation(true);
    }

    /**
     * Builds a four-point box in meters from the sprite's size. Pixels are divided by 32, the same
     * ratio used in the type 6 setTransform. For example, a 128 by 160 sprite gives hx = 2 and hy
     * = 2.5. That yields posX = 1.2, negX = -1.2, yPos = 1.5 and bYPos = -2.2, so a type 3 box
     * spans x from -1.2 to 1.2 and y from -2.2 to 1.05. The box is narrower than the sprite and
     * not centred vertically on it.
     */
    private void createPhysicsBody2(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF){
        float hx= this.getWidth()*0.5f/32f;
        float hy= this.getHeight()*0.5f/32f;
        float yPos=3*hy/5;
        float bYPos=-4.4f*hy/5;
        float negX=-3*hx/5;
        float posX=3*hx/5;
        Log.e("aa",type+"");
        // Each type gets its own box. Types 1 and 2 are 6/5 wider, type 5 reaches twice as low,
        // and type 6 is shrunk to 0.9. Any type not matched, which covers 7 and 8, uses 4/5 width
        // and a slightly deeper bottom. The body takes the type given to the constructor;
        // startMovement makes type 6 kinematic, and skeltonDie makes types 5 and 6 dynamic.
        this.body = PhysicsFactory.createPolygonBody(physicsWorld,
                this,
                type == 1  || type == 2?new Vector2[] {
                        new Vector2(posX*6/5, bYPos),
                        new Vector2(posX*6/5, yPos*0.7f),
                        new Vector2(negX*6/5, yPos*0.7f),
                        new Vector2(negX*6/5, bYPos)}: type == 3  || type == 4?new Vector2[] {
                        new Vector2(posX, bYPos),
                        new Vector2(posX, yPos*0.7f),
                        new Vector2(negX, yPos*0.7f),
                        new Vector2(negX, bYPos)}: type == 5 ?new Vector2[] {
                        new Vector2(posX, 2*bYPos),
                        new Vector2(posX, yPos),
                        new Vector2(negX, yPos),
                        new Vector2(negX, 2*bYPos)}: type == 6 ?new Vector2[] {
                        new Vector2(posX, bYPos*0.9f),
                        new Vector2(posX, yPos*0.9f),
                        new Vector2(negX, yPos*0.9f),
                        new Vector2(negX, bYPos*0.9f)}: new Vector2[] {
                        new Vector2(posX*4/5, bYPos*1.05f),
                        new Vector2(posX*4/5, yPos*0.7f),
                        new Vector2(negX*4/5, yPos*0.7f),
                        new Vector2(negX*4/5, bYPos*1.05f)},
                bodyType,
                FIXTURE_DEF);

        // The connector copies the body's position to the sprite each step but not its rotation,
        // the third and fourth arguments of PhysicsConnector.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, this.body, true, false));
    }

    /**
     * Called by the repeating timers of types 7 and 8. Other types never call it.
     */
    public abstract void throwBone();
    /**
     * Called from the end of the death animation started in skeltonDie, after all handlers and
     * modifiers have been cleared.
     */
    public abstract void onDie();


    /**
     * Starts the fight: the body goes live, the boss flag is raised and the music is switched.
     * startAttack is called at the end.
     */
    @Override
    public void startMovement(){
        // Type 6 is moved by path modifiers and dragged along with setTransform, so it needs a
        // kinematic body.
        if (type==6)
            body.setType(BodyDef.BodyType.KinematicBody);

        body.setActive(true);
        // Shared flag on the ResourcesManager singleton, raised here and not lowered anywhere in
        // this class.
        ResourcesManager.getInstance().isBossFight=true;
        // The old track is paused before the reference is replaced. Otherwise it would keep
        // playing with nothing left pointing at it from the scene.
        ResourcesManager.getInstance().gameScene.music.pause();
        ResourcesManager.getInstance().gameScene.music=ResourcesManager.getInstance().boss_music;
        // Rewinds the boss track so every fight starts it from the beginning. Playback itself is
        // delayed 0.6 seconds by the timer below.
        ResourcesManager.getInstance().boss_music.seekTo(0);
        registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Rechecked inside the callback because boss_music, now stored in the scene, may
                // be null when no track was loaded.
                if(ResourcesManager.getInstance().gameScene.music!=null)
                    ResourcesManager.getInstance().gameScene.music.play();
            }
        }));

        startAttack();
    }

    /**
     * Schedules the type-specific behaviour 0.8 seconds later, through a one-shot timer on this
     * sprite. If the skeleton dies before then, skeltonDie's clearUpdateHandlers removes this
     * timer and the attack never starts.
     */
    private void startAttack(){
        // Sets the scene's pauseTime flag when the attack is scheduled; skeltonDie sets the same
        // flag again.
        gameScene.pauseTime=true;

        registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                switch (type) {
                    case 1:
                        // Per-type life set here overrides the constructor's value. Bigger
                        // variants get more: 7 for type 1 against 10 for type 2, and 8 for type 3
                        // against 12 for type 4.
                        life = 7;
                        dur = new long[]{100, 100, 100, 100, 100};
                        // animate with a five-entry array loops tiles 0 to 4 at 100 ms each, so
                        // the tile set must hold at least that many tiles.
                        animate(dur);
                        body.setLinearVelocity(new Vector2(-9, 0));
                        // Records which sound belongs to this fight so that skeltonDie can pause
                        // it without checking the type.
                        ResourcesManager.getInstance().bossFightSound=ResourcesManager.getInstance().boss1_walk_music;

                        if(ResourcesManager.getInstance().boss1_walk_music!=null) {
                            ResourcesManager.getInstance().boss1_walk_music.setLooping(true);
                            ResourcesManager.getInstance().boss1_walk_music.play();
                        }
                        break;
                    case 2:
                        life = 10;
                        dur = new long[]{100, 100, 100, 100, 100};
                        animate(dur);
                        // Type 2 is the larger variant of type 1: scale 1.2, a wider box, 10 life
                        // and a faster walk of 13 m/s leftward against 9.
                        body.setLinearVelocity(new Vector2(-13, 0));
                        ResourcesManager.getInstance().bossFightSound=ResourcesManager.getInstance().boss1_walk_music;

                        if(ResourcesManager.getInstance().boss1_walk_music!=null) {
                            ResourcesManager.getInstance().boss1_walk_music.setLooping(true);
                            ResourcesManager.getInstance().boss1_walk_music.play();
                        }
                        break;
                    case 3:
                        {
                            life = 8;
                            dur = new long[]{80, 80, 80, 80};
                            animate(dur);
                            body.setLinearVelocity(new Vector2(-8, 0));
                            ResourcesManager.getInstance().bossFightSound=ResourcesManager.getInstance().boss2_walk_music;

                            if(ResourcesManager.getInstance().boss2_walk_music!=null)
                                ResourcesManager.getInstance().boss2_walk_music.play();

                        // Runs every frame. While the body has any vertical speed, the sprite is
                        // treated as airborne and held on tile 4. Once vertical speed returns to 0
                        // and no jump is winding up, the walk animation restarts, together with
                        // the landing and walk sounds.
                        registerUpdateHandler(new IUpdateHandler() {
                            @Override
                            public void onUpdate(float pSecondsElapsed) {
                                if (Skeleton.this.body.getLinearVelocity().y != 0) {
                                    if (isAnimationRunning()) {
                                        stopAnimation();
                                        setCurrentTileIndex(4);
                                    }
                                } else {
                                    // isAnimationRunning guards the restart so it happens once per
                                    // landing, not on every grounded frame.
                                    if (!isAnimationRunning() && !isPaused) {
                                        // Unflipped tiles face left, so dir 1 (player to the
                                        // right) needs the sprite flipped to face right again
                                        // after landing.
                                        if (dir == 1) setFlippedHorizontal(true);
                                        if (!player.dead) {
                                            if (ResourcesManager.getInstance().boss2_plant_music != null)
                                                ResourcesManager.getInstance().boss2_plant_music.play();
                                            if (ResourcesManager.getInstance().boss2_walk_music != null)
                                                ResourcesManager.getInstance().boss2_walk_music.play();
                                        }
                                        animate(dur);
                                    }
                                }
                            }

                            @Override
                            public void reset() {

                            }
                        });

                        // Jump attack. It first fires 1.5 seconds after the attack begins and then
                        // every 4.5 seconds, because setTimerSeconds changes the repeat interval
                        // from the first firing onward. Each firing turns toward the player,
                        // freezes on tile 4, plays the wind-up sound and launches 0.5 seconds
                        // later.
                        registerUpdateHandler(new TimerHandler(1.5f, true,new ITimerCallback() {
                            boolean flip=false;
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                // Once the player is dead the timer keeps repeating but does
                                // nothing, so the skeleton stops jumping.
                                if (player.dead) return ;
                                pTimerHandler.setTimerSeconds(4.5f);

                                if(player.getX()<getX()) {
                                    dir=-1;
                                    setFlippedHorizontal(false);
                                } else{
                                    dir=1;
                                    setFlippedHorizontal(true);
                                }
                                stopAnimation();
                                // Set before the crouch so that the per-frame handler, which sees
                                // zero vertical speed while crouching, does not restart the walk
                                // animation.
                                isPaused=true;
                                setCurrentTileIndex(4);

                                if(ResourcesManager.getInstance().boss2_walk_music!=null)
                                    ResourcesManager.getInstance().boss2_walk_music.stop();
                                if(ResourcesManager.getInstance().boss2_start_attack_music!=null)
                                    ResourcesManager.getInstance().boss2_start_attack_music.play();
                                // Zeroes the vertical speed and all but a sliver of horizontal
                                // speed, so the skeleton stands almost still for the 0.5 second
                                // wind-up.
                                body.setLinearVelocity(dir*0.001f, 0);
                                registerUpdateHandler(new TimerHandler(0.5f,new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(TimerHandler pTimerHandler) {
                                        if(ResourcesManager.getInstance().boss2_jump_music!=null)
                                            ResourcesManager.getInstance().boss2_jump_music.play();
                                        // Launches the jump at 8 m/s toward the player and 20 m/s
                                        // vertically. Clearing isPaused lets the per-frame handler
                                        // resume walking after landing.
                                        body.setLinearVelocity(dir*8, 20);
                                        isPaused=false;
                                    }
                                }));
                            }
                        }));
                        }
                        break;
                    // Same jump cycle as type 3, but with 12 life, a shorter 3.5 second repeat and
                    // a stronger 26 m/s vertical launch. The constructor also scales type 4 to
                    // 1.2.
                    case 4:
                        {

                            life = 12;
                            dur = new long[]{80, 80, 80, 80};
                            animate(dur);
                            ResourcesManager.getInstance().bossFightSound=ResourcesManager.getInstance().boss2_walk_music;

                            if(ResourcesManager.getInstance().boss2_walk_music!=null)
                                ResourcesManager.getInstance().boss2_walk_music.play();
                            body.setLinearVelocity(new Vector2(-8, 0));

                        registerUpdateHandler(new IUpdateHandler() {
                            @Override
                            public void onUpdate(float pSecondsElapsed) {
                                if (Skeleton.this.body.getLinearVelocity().y != 0) {
                                    if (isAnimationRunning()) {
                                        stopAnimation();
                                        setCurrentTileIndex(4);
                                    }
                                } else {
                                    if (!isAnimationRunning() && !isPaused) {
                                        if (dir == 1) setFlippedHorizontal(true);
                                        if (!player.dead) {
                                            if (ResourcesManager.getInstance().boss2_plant_music != null)
                                                ResourcesManager.getInstance().boss2_plant_music.play();
                                            if (ResourcesManager.getInstance().boss2_walk_music != null)
                                                ResourcesManager.getInstance().boss2_walk_music.play();
                                        }
                                        animate(dur);
                                    }
                                }
                            }

                            @Override
                            public void reset() {

                            }
                        });

                        // First fires after 1.5 seconds, then every 3.5 seconds. For example,
                        // jumps wind up at 1.5, 5.0 and 8.5 seconds after the attack starts.
                        registerUpdateHandler(new TimerHandler(1.5f, true, new ITimerCallback() {
                            boolean flip = false;

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                if (player.dead) return;
                                pTimerHandler.setTimerSeconds(3.5f);

                                if (player.getX() < getX()) {
                                    dir = -1;
                                    setFlippedHorizontal(false);
                                } else {
                                    dir = 1;
                                    setFlippedHorizontal(true);
                                }
                                stopAnimation();
                                isPaused = true;
                                setCurrentTileIndex(4);

                                if (ResourcesManager.getInstance().boss2_walk_music != null)
                                    ResourcesManager.getInstance().boss2_walk_music.stop();
                                if (ResourcesManager.getInstance().boss2_start_attack_music != null)
                                    ResourcesManager.getInstance().boss2_start_attack_music.play();
                                body.setLinearVelocity(dir * 0.001f, 0);
                                registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(TimerHandler pTimerHandler) {
                                        if (ResourcesManager.getInstance().boss2_jump_music != null)
                                            ResourcesManager.getInstance().boss2_jump_music.play();
                                        body.setLinearVelocity(dir * 8, 26);
                                        isPaused = false;
                                    }
                                }));
                            }
                        }));
                        }
                        break;
                    // Type 5 walks left at 8 m/s but keeps its current vertical velocity, so a
                    // fall or landing already in progress is not cut off.
                    case 5:
                        life = 8;
                        ResourcesManager.getInstance().bossFightSound=ResourcesManager.getInstance().boss5_sound_music;

                        if(ResourcesManager.getInstance().boss5_sound_music!=null){
                            ResourcesManager.getInstance().boss5_sound_music.setLooping(true);
                            ResourcesManager.getInstance().boss5_sound_music.play();
                        }
                        dur = new long[]{60, 60, 60, 60, 60};
                        // Velocity is set before the animation starts. Only the horizontal part is
                        // overridden.
                        body.setLinearVelocity(new Vector2(-8, body.getLinearVelocity().y));
                        animate(dur);
                        break;
                    // Type 6 flies instead of walking. Its kinematic body from startMovement
                    // ignores gravity, and its position is driven by path modifiers.
                    case 6:
                        life = 8;
                        dur = new long[]{80, 80, 80, 80};
                        ResourcesManager.getInstance().bossFightSound=ResourcesManager.getInstance().boss6_sound_music;

                        float x = getX();
                        float y = getY();

                        float flightDuration=2.0f;
                        // Nine points from the start position to 700 px in negative x, offset up
                        // to 350 px in y at the midpoint (x - 350, y - 350), and back to the
                        // starting y at the far end.
                        final PathModifier.Path mainPath=new PathModifier.Path(9)
                                .to(x, y)
                                .to(x-50,y-100)
                                .to(x-100,y-200)
                                .to(x-200,y-300)
                                .to(x-350,y-350)
                                .to(x-500,y-300)
                                .to(x-600,y-200)
                                .to(x-650,y-100)
                                .to(x-700, y);

                        // the same arc, flown back the other way
                        final PathModifier.Path mainPath2=new  PathModifier.Path(mainPath.getSize());
                        // Index 8 down to 0 walks the nine points of mainPath in reverse. Changing
                        // the number of points in mainPath requires changing this start index.
                        for (int i=8;i>=0;i--)
                            mainPath2.to(mainPath.getCoordinatesX()[i], mainPath.getCoordinatesY()[i]);

                        // The loop waits 4 seconds, flies the outward arc, waits 4 seconds, then
                        // flies the return arc. Each flight lasts flightDuration seconds. The path runs
                        // as its own modifier started from the delay's finish, so it overlaps the
                        // next delay rather than adding to it.
                        registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                                new DelayModifier(4f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        // Once the player is dead no new flight starts, but the
                                        // loop of delays keeps running.
                                        if (player.dead) return;
                                        registerEntityModifier(new PathModifier(flightDuration, mainPath, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                if(ResourcesManager.getInstance().boss6_sound_music!=null)
                                                    ResourcesManager.getInstance().boss6_sound_music.play();
                                            }
                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                               // Leaves only a tiny rightward drift on the body
                                               // after the outward flight. The next update handler
                                               // still overwrites its position every frame.
                                               body.setLinearVelocity(0.001f,0);
                                            }
                                        }));
                                    }
                                }),
                                new DelayModifier(4f, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                            }

                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                if (player.dead) return;
                                                registerEntityModifier(new PathModifier(flightDuration, mainPath2, new IEntityModifier.IEntityModifierListener() {
                                                    @Override
                                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                        if(ResourcesManager.getInstance().boss6_sound_music!=null)
                                                            ResourcesManager.getInstance().boss6_sound_music.play();
                                                    }

                                                    @Override
                                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                        // Mirror of the outward flight's end: a tiny
                                                        // leftward velocity after the return arc.
                                                        body.setLinearVelocity(-0.001f, 0);
                                                    }
                                                }));
                                            }
                                        }
                                )
                        )));

                        // keep the kinematic body following the sprite moved by the path modifiers
                        registerUpdateHandler(new IUpdateHandler() {
                            @Override
                            public void onUpdate(float pSecondsElapsed) {
                                // Dividing by 32 turns sprite pixels into meters, the same ratio
                                // createPhysicsBody2 uses. Angle is forced to 0 because rotation
                                // is fixed.
                                if (!isDead())
                                body.setTransform(getX()/32f, getY()/32f, 0);
                            }

                            @Override
                            public void reset() {

                            }
                        });

                        animate(dur);
                        break;
                    // Type 7 stands in place on a two-tile idle loop and throws one bone 1.5
                    // seconds after the attack starts, then every 4 seconds.
                    case 7:
                        dur=new long[]{160, 160};
                        animate(dur);
                        life=8;
                        registerUpdateHandler(new TimerHandler(1.5f, true,new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                if (player.dead) return ;
                                pTimerHandler.setTimerSeconds(4f);

                                throwBone();
                            }
                        }));
                        break;
                    case 8:
                        dur=new long[]{160, 160};
                        animate(dur);
                        life=10;

                        // Type 8 throws volleys. It first fires after 1.5 seconds, then every 4.8
                        // seconds, and each firing registers a 0.8 second delay looped 3 times
                        // that throws a bone at the start of each loop. For example, bones fly at
                        // about 1.5, 2.3 and 3.1 seconds, and the next volley starts at 6.3
                        // seconds.
                        registerUpdateHandler(new TimerHandler(1.5f, true, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                if (player.dead) return ;
                                pTimerHandler.setTimerSeconds(4.8f);
                                registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                        throwBone();
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                                    }
                                }),3));
                            }
                        }));
                        break;
                }
            }
        }));
    }

    /**
     * Left empty. The body is built by createPhysicsBody2 from the constructor, after type is
     * known, because its shape depends on type.
     */
    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
    }



    /**
     * Each collision calls the base handling first, then removes one life unless a protection
     * window is active. At zero or below the skeleton dies. Otherwise a protected skeleton starts
     * its window.
     */
    @Override
    public void ManageCollision() {
        super.ManageCollision();
        if (!isProtected)
            decreaseLife(1);
        if (life<=0) {
            skeltonDie();
        }else{
            if (protect){
                // The window lasts 5 loops of a 0.1 second fade-out and 0.1 second fade-in, 1.0
                // second in total. Hits during it still reach the base handler but cost no life.
                // isProtected clears when the loop finishes.
                isProtected=true;
                registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                        new AlphaModifier(0.1f, 1f, 0f),
                        new AlphaModifier(0.1f, 0f, 1f)), 5,
                        new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                 isProtected=false;
                            }
                        }));
            }
        }
    }

    /**
     * Tears the fight down and plays the death frames once. Clearing everything registered on the
     * sprite stops the attack timers, the flights, the transform sync and any protection blink.
     */
    private void skeltonDie() {
       // bossFightSound holds whichever sound startAttack chose for this type, or null if the
       // attack never began or the type set none.
       if(ResourcesManager.getInstance().bossFightSound!=null)
        ResourcesManager.getInstance().bossFightSound.pause();

        switch (type){
            case 1:
            case 2:
                ResourcesManager.getInstance().boss1_walk_music.stop();
                // Zero-length entries make the first tiles pass at once, so the visible death
                // starts at tile 5 and ends on the last tile, held for 2000 ms before onDie. Types
                // 7 and 8 use more leading zeros and start at tile 8.
                dieDurations=new long[]{0,0,0,0,0, 150,150, 150,150, 2000};
                break;
            case 3:
            case 4:
                try {
                    ResourcesManager.getInstance().boss2_walk_music.stop();
                }catch (Exception ex){}
                dieDurations=new long[]{0,0,0,0,0, 150,150, 2000};
                break;
            case 5:
            case 6:
                // Type 6's kinematic body is made dynamic so it stops being held in place and
                // responds to forces such as gravity. Type 5 is switched too.
                body.setType(BodyDef.BodyType.DynamicBody);
                dieDurations=new long[]{0,0,0,0,0, 150,150, 2000};
                break;
            case 7:
            case 8:
                dieDurations=new long[]{0,0,0,0,0,0,0,0, 150,150, 150,150,  2000};
                break;
        }

        setDead();
        // Stops sideways motion but keeps vertical speed, so an airborne skeleton still falls
        // while it dies.
        body.setLinearVelocity(0, body.getLinearVelocity().y);
        clearEntityModifiers();
        clearUpdateHandlers();
        // Restores full opacity, because clearing the modifiers can stop a protection blink
        // partway through a fade.
        this.setAlpha(1f);
        gameScene.pauseTime=true;
        this.stopAnimation();
        // Plays the frames once (looping false). The listener's only job is to call onDie when the
        // last frame's 2000 ms has elapsed.
        this.animate(dieDurations, false, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }
            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                onDie();
            }
        });
    }
}
