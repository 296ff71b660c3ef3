/*
 * Shows a translucent white overlay with two black bars and a label over a running level, then
 * clears itself from its parent. The constructor builds the visuals once, and start must be called
 * each time the overlay is shown. start resets the bars, waits 1.5 seconds, then slides the bars
 * apart over one second. When the lower bar stops, it rewinds and plays the given music, clears
 * the parent's child scene, marks the game scene as started, moves the HUD back to y 0 and hides
 * the ad.
 */
package com.talbevia.scene;

import com.talbevia.manager.ResourcesManager;
import com.superbin.adventure.world.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class CountDownScene extends Scene{

	private Scene parent;
	private Music music;
	private int x = 3;
	private Rectangle rect1, rect2;
	private CountDownScene thisScene = this;
	private Text text;
	
	public CountDownScene(ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parent, Music music){
        ResourcesManager.getInstance().activity.setAdVisible(true);
		setBackgroundEnabled(false);
		Rectangle r2 = new Rectangle(600, 350, 1200, 800, vbom);
		r2.setColor(Color.WHITE);
		r2.setAlpha(0.3f);
		this.attachChild(r2);
		rect1 = new Rectangle(600, 604, 1200, 200, vbom);
		rect1.setColor(Color.BLACK);
		rect2 = new Rectangle(600, 100, 1200, 200, vbom);
		rect2.setColor(Color.BLACK);
		this.attachChild(rect1);
		this.attachChild(rect2);
		// AndEngine sizes a Text's character buffer from its initial string, so the eight-digit
		// padding leaves room for the label plus the seconds value written in start.
		text = new Text(600, 352, resourcesManager.font, resourcesManager.activity.getString(R.string.count_down_scene_text) +" 99999999", new TextOptions(HorizontalAlign.CENTER), vbom);
		this.attachChild(text);
	}
	
	public void start(Scene parent, final Music music, int seconds){
		this.parent = parent;
		this.music = music;
		text.setText(ResourcesManager.getInstance().activity.getString(R.string.count_down_scene_text) +" "+ String.valueOf(seconds));
		// Each run leaves the bars moved off their starting places, so both are put back here
		// before the next slide.
		rect1.setY(604);
		rect2.setY(100);
		
		registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// With AndEngine's y-up coordinates, rect1 goes from 604 to 804 and rect2 from 100
				// to -100, both over the same one second. Only rect2 carries the listener, because
				// the two moves finish together.
				rect1.registerEntityModifier(new MoveYModifier(1f, rect1.getY(), rect1.getY()+rect1.getHeight()));
				rect2.registerEntityModifier(new MoveYModifier(1f, rect2.getY(), rect2.getY()-rect2.getHeight(), new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						if(music!=null){
							music.seekTo(0);
							music.play();
						}
						parent.clearChildScene();
						ResourcesManager.getInstance().gameScene.gameStarted = true;
                        ResourcesManager.getInstance().camera.getHUD().setY(0);
                        ResourcesManager.getInstance().activity.setAdVisible(false);
					}
				}));
			}
		}));
	}
}
