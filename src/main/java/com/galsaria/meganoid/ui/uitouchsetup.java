/*
 * Each tick reads one pointer (the mouse on the desktop, touch elsewhere) and moves the held
 * button by writing myCanvas.activePlayer.stickX and stickY directly. It then draws the buttons
 * and a small menu. The drag state in dragButton and its offsets lasts from the press that grabs a
 * button until the pointer is up or back is chosen. Changes take effect in the profile at once but
 * are saved only by back.
 */
package com.galsaria.meganoid.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.PlayerProfile;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * The touch layout screen (INTOUCHSETUP). The five on-screen buttons are drawn where
 * myCanvas.renderControls draws them in play; a finger (or the mouse) drags one to a new place.
 * Size cycles dpadScale, reset puts the buttons back at their default places, and back stores the
 * layout and returns to Settings.
 */
public class uitouchsetup {

	private static final String[] sizeNames = new String[] {"small", "normal", "large"};

	/** The button being dragged (0..4), or -1; and where on it the drag took hold. */
	private static int dragButton = -1;
	private static int dragOffsetX, dragOffsetY;

	public static final void tickTouchsetup() {
		PlayerProfile player = myCanvas.activePlayer;

		// same scales as renderControls and handleTouchInput
		float scale = 1;
		// dpadScale values 0, 1 and 2 give scales 0.7, 1 and 1.3. Any other value keeps 1.
		switch (player.dpadScale) {
		case 0:
			scale = 0.7f;
			break;
		case 2:
			scale = 1.3f;
			break;
		}
		// At scale 1 the drawn button is 30 px and the hit box reaches 41 px from its corner.
		int size = (int) (30 * scale);
		int buttonSize = (int) (41 * scale);

		// the pointer: the first finger on a touch screen, the cursor and left button on the desktop
		boolean pointerDown;
		boolean pointerNew;
		int px, py;
		if (GameInput.isDesktop) {
			pointerDown = GameInput.mbLeft;
			pointerNew = GameInput.mbLeft && !GameInput.mbLeftLocked;
			px = (int) GameInput.cursorX;
			py = (int) GameInput.cursorY;
		} else {
			// A touch counts as down only while both of its coordinates are above 0.
			pointerDown = GameInput.touchX > 0 && GameInput.touchY > 0;
			pointerNew = pointerDown && GameInput.touchReleased;
			px = (int) GameInput.touchX;
			py = (int) GameInput.touchY;
		}

		if (!pointerDown) {
			dragButton = -1;
		} else if (pointerNew) {
			// a new press takes hold of the button under it, using the hit boxes of handleTouchInput
			for (int i = 0; i < 5; i++) {
				// At scale 1, a button at x 100 is hit for 91 < px < 141. Where hit boxes overlap,
				// the first match in index order wins.
				if (px > player.stickX[i] - 9 && px < player.stickX[i] + buttonSize && py > player.stickY[i] - 9 && py < player.stickY[i] + buttonSize) {
					dragButton = i;
					// Keeping the offset stops the button from jumping so that its corner sits
					// under the pointer.
					dragOffsetX = px - player.stickX[i];
					dragOffsetY = py - player.stickY[i];
					// the press is used up here, so the menu below does not also take it
					GameInput.mbLeftLocked = true;
					GameInput.touchReleased = false;
					break;
				}
			}
		}

		if (dragButton >= 0) {
			// Clamped so the whole drawn button stays on screen, with x within 0 to
			// Render.width-size.
			player.stickX[dragButton] = Math.max(0, Math.min(Render.width - size, px - dragOffsetX));
			player.stickY[dragButton] = Math.max(0, Math.min(Render.height - size, py - dragOffsetY));
		}

		Render.setAlpha(uicore.menuAlpha);
		GUI.renderText("Touch setup", 0, -999, 16, 200, 0, 2);
		GUI.renderText("drag a button to move it", 0, -999, 28, 200, 0, 0);

		// the five buttons as renderControls draws them; the one held is drawn solid
		for (int i = 0; i < 5; i++) {
			int tx = player.stickX[i];
			int ty = player.stickY[i];
			Render.setAlpha(i == dragButton ? 255 : 210);
			Render.dest.set(tx, ty, tx + size, ty + size);
			switch (i) {
			case 0:
			case 1:
				Render.src.set(315, 152, 345, 182);
				Render.drawBitmap(GUI.guiImage, false);
				Render.dest.set(tx + (int) (12 * scale), ty + (int) (10 * scale), tx + (int) (12 * scale) + (int) (6 * scale), ty + (int) (10 * scale) + (int) (10 * scale));
				Render.src.set(346, 152, 352, 162);
				// the right arrow is the left one mirrored
				Render.drawBitmap(GUI.guiImage, i == 1);
				break;
			case 2:
				Render.src.set(339, 120, 369, 150);
				Render.drawBitmap(GUI.guiImage, false);
				break;
			case 3:
				Render.src.set(308, 120, 338, 150);
				Render.drawBitmap(GUI.guiImage, false);
				break;
			case 4:
				Render.src.set(370, 120, 400, 150);
				Render.drawBitmap(GUI.guiImage, false);
				break;
			}
		}
		Render.setAlpha(uicore.menuAlpha);

		GUI.menuSelectedItem2 = 0;
		int tx = (Render.width >> 1) - 40;
		int ty = 44;

		GUI.renderMenuButton("Size: " + sizeNames[player.dpadScale], false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				// Cycles through 0, 1, 2 and back to 0. The new scale is used from the next tick.
				myCanvas.activePlayer.dpadScale = (myCanvas.activePlayer.dpadScale + 1) % 3;
			}
		});
		ty += 20;

		GUI.renderMenuButton("Reset", false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				myCanvas.activePlayer.resetControls(Render.width, Render.height);
			}
		});

		GUI.handleMenuSelection();

		GUI.renderNavigateInstructions(true, true, "back", new GUIListener() {
			@Override
			public void onSelected() {
				// Dropping the drag keeps a later visit to this screen from resuming it.
				dragButton = -1;
				GUI.setDefaultSelected(0);
				myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
				myCanvas.GameState = myCanvas.INSETTINGS;
			}
		});
	}
}
