/*
 * Runs the two input-binding screens, one call per tick: tickControllerSetup for keyboard keys and
 * tickGamepadsetup for the first gamepad's buttons. Each call redraws the binding rows and a
 * default-settings row, and tracks hover and selection through GUI.menuSelectedItem. It moves
 * through myCanvas.GameState: 13 or 15 to browse, 14 or 16 while waiting for a new key or button,
 * and 12 on leaving. A new binding goes into GameInput's live config arrays and into the active
 * player's settings, which saveSettings stores under myCanvas.PROFILEID.
 */
package com.galsaria.meganoid.ui;

import com.badlogic.gdx.Input;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

public class uicontrollersetup {

	/**
	 * Handles states 13 (browsing) and 14 (waiting for a key), which share the row drawing and
	 * differ only after the list.
	 */
	public static final void tickControllerSetup(int ticks) {
		if (!myCanvas.paused) {
			uicore.renderLogo(ticks);
		}
		
		// Reset every tick and incremented once per drawn row, so a row's index is its draw order;
		// only menuSelectedItem keeps the selection between ticks.
		GUI.menuSelectedItem2 = 0;

		Render.setAlpha(uicore.menuAlpha);

		int tx = 64;
		int ty = Render.height >> 1;
		// While the menu fades in, (255 - menuAlpha) >> 3 shifts the title right and the rows
		// left: at alpha 95 that is 20 pixels, and at 255 it is zero.
		GUI.renderText("Keyboard setup", 0, tx - 8 + ((255 - uicore.menuAlpha) >> 3), ty - 10, 200, 0, 2);
		tx -= (255 - uicore.menuAlpha) >> 3;
		for (int i = 0; i < GameInput.boundKeys; i++) {
			GUI.renderMenuOptionInputSetup(tx, ty, i, -1);
			
			// check mouse cursor position
			if (GameInput.cursorX >= tx && GameInput.cursorX <= tx + 75 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 10) {
				// Hovering a row's 75 by 10 pixel box selects it.
				if (GUI.menuSelectedItem != GUI.menuSelectedItem2) GUI.menuSelectedItem = GUI.menuSelectedItem2;
			} else if (GameInput.isMouse && GUI.menuSelectedItem == GUI.menuSelectedItem2 && myCanvas.GameState == 13) {
				// Moving the mouse off the selected row clears the selection only while browsing,
				// so in state 14 the prompt keeps its target row.
				GUI.menuSelectedItem = -1;
			}
			
			// Confirm comes from gamepad A, the keyboard action key or a left click, each counted
			// only while unlocked; state 14 is excluded so no row can be picked while a key is
			// awaited.
			if (myCanvas.GameState != 14 && GUI.menuSelectedItem == GUI.menuSelectedItem2 && (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] || GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction] || GameInput.mbLeft && !GameInput.mbLeftLocked)) {
				// Locks whichever input fired so the same press is not read again on the next
				// tick.
				if (GameInput.keyboardPressed[GameInput.kbAction]) {
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				} else if (GameInput.mbLeft) {
					GameInput.mbLeftLocked = true;
				} else {
					GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
				}
				Audio.playSound(Audio.FX_UIAPPEAR);
				// Keeps the key that confirmed this row from being taken as the new binding in
				// state 14.
				GameInput.lastKeyLocked = true;
				
				myCanvas.GameState = 14;

				// Returns mid-list, so the remaining rows are not drawn or checked this tick.
				return;
			}

			GUI.menuSelectedItem2++;
			ty += 12;
			// Splits the rows into two columns: if boundKeys were 11, rows 0 to 5 fill the left
			// column and rows 6 to 10 plus the default row fill the right one.
			if (i == GameInput.boundKeys >> 1) {
				tx += 96;
				ty = Render.height >> 1;
			}
		}

		// "default settings" button
		GUI.renderMenuOptionInputSetup(tx, ty, -1,-1);
		// The default row, navigation and back key work only while browsing; in state 14 the
		// prompt box is drawn instead.
		if (myCanvas.GameState == 13) {
			// check mouse cursor position
			if (GameInput.cursorX >= tx && GameInput.cursorX <= tx + 75 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 10) {
				if (GUI.menuSelectedItem != GUI.menuSelectedItem2) GUI.menuSelectedItem = GUI.menuSelectedItem2;
			} else if (GameInput.isMouse && GUI.menuSelectedItem == GUI.menuSelectedItem2) {
				GUI.menuSelectedItem = -1;
			}
			
			// reset keys to their defaults
			if (GUI.menuSelectedItem == GUI.menuSelectedItem2 && (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] || GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction] || GameInput.mbLeft && !GameInput.mbLeftLocked)) {
				if (GameInput.keyboardPressed[GameInput.kbAction]) {
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				} else if (GameInput.mbLeft) {
					GameInput.mbLeftLocked = true;
				} else {
					GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
				}

				Audio.playSound(Audio.FX_UIAPPEAR);

				// Writes eleven default entries into both the live config and the player's
				// settings.
				for (int i = 0; i <= 10; i++) {
					myCanvas.activePlayer.keyboardSettings[i] = GameInput.keyboardConfig[i] = GameInput.keyboardConfigDefaults[i];
				}
				return;
			}

			// Now counts the default row too, so menuSelectedItem2 - 1 is the last selectable
			// index and the bound for moving down.
			GUI.menuSelectedItem2++;

			// can we navigate the menu?
			if (GUI.menuSelectedItem > 0 && GameInput.anyUpPressed(true, true)) {
				GUI.menuSelectedItem--;
			}
			if (GUI.menuSelectedItem < GUI.menuSelectedItem2 - 1 && GameInput.anyDownPressed(true, true)) {
				GUI.menuSelectedItem++;
			}

			// Left and right jump by half the rows plus one: with 11 keys that is 6, so row 8 goes
			// to 2 and back.
			if (GUI.menuSelectedItem > GameInput.boundKeys >> 1 && GameInput.anyLeftPressed(true, true)) {
				GUI.menuSelectedItem -= (GameInput.boundKeys >> 1) + 1;
			}

			if (GUI.menuSelectedItem < GameInput.boundKeys >> 1 && GameInput.anyRightPressed(true, true)) {
				GUI.menuSelectedItem += (GameInput.boundKeys >> 1) + 1;
			}

			// Leaving by the back key stores the bindings and returns to state 12.
			if (GameInput.backPressed && !GameInput.backLocked) {
				GameInput.backLocked = true;
				Audio.playSound(Audio.FX_UIDISAPPEAR);
				GUI.setDefaultSelected(0);
				// Keyboard bindings are only written to storage when leaving the screen.
				myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
				myCanvas.GameState = 12;
			}
		} else {
			
			// Centres the 158-pixel-wide prompt box: its left edge is half the screen width minus
			// 79.
			tx = (Render.width >> 1) - 79;
			ty = 64;
			Render.dest.set(tx, ty, tx + 158, ty + 48);
			Render.src.set(0, 171, 158, 219);
			Render.drawBitmap(GUI.guiImage, false);
			tx += 2;
			ty += 18;
			GUI.renderText("press key for:" + GameInput.keyboardConfigNames[GUI.menuSelectedItem], 0, -999, ty, 154, 3, 2);

			// ignore modifier keys, right bracket and backspace
			if (!GameInput.lastKeyLocked && GameInput.lastKeyCode != -1 && GameInput.lastKeyCode != Input.Keys.RIGHT_BRACKET && GameInput.lastKeyCode != Input.Keys.SHIFT_LEFT && GameInput.lastKeyCode != Input.Keys.SHIFT_RIGHT && GameInput.lastKeyCode != Input.Keys.CONTROL_LEFT && GameInput.lastKeyCode != Input.Keys.CONTROL_RIGHT && GameInput.lastKeyCode != Input.Keys.ALT_LEFT && GameInput.lastKeyCode != Input.Keys.ALT_RIGHT && GameInput.lastKeyCode != Input.Keys.BACKSPACE) {
				
				// Keys.toString gives the key's name, and only its first character is tested.
				char CharValue = (Input.Keys.toString(GameInput.lastKeyCode)).charAt(0);

				// Only keys whose name starts with '0' to ':', 'A' to 'Z' or one of the listed
				// codes are bound; any other key leaves the prompt open.
				if (CharValue >= '0' && CharValue <= ':' || CharValue >= 'A' && CharValue <= 'Z' || CharValue == 32 || CharValue == 9 || CharValue == 27 || CharValue == 32 || CharValue == 13){
					// Swaps instead of duplicating: if action 2 has A and action 5 has B, binding
					// B to action 2 gives action 5 the A.
					int oldButton = GameInput.keyboardConfig[GUI.menuSelectedItem];
					
					for (int i = 0; i < GameInput.boundKeys; i++)
						if (GameInput.keyboardConfig[i] == GameInput.lastKeyCode)
							myCanvas.activePlayer.keyboardSettings[i] = GameInput.keyboardConfig[i] = oldButton;

					GameInput.keyboardConfig[GUI.menuSelectedItem] = GameInput.lastKeyCode;
					myCanvas.activePlayer.keyboardSettings[GUI.menuSelectedItem] = GameInput.keyboardConfig[GUI.menuSelectedItem];
					Audio.playSound(Audio.FX_UIDISAPPEAR);
					// Locking back and action stops the key just bound from also acting as back or
					// confirm once browsing resumes.
					if (GameInput.backPressed) {
						GameInput.backLocked = true;
					}
					if (GameInput.keyboardPressed[GameInput.kbAction]) {
						GameInput.keyboardLocked[GameInput.kbAction] = true;
					}
					GameInput.resetKeypressed();
					myCanvas.GameState = 13;
					
				}
			}
		}

		// Drawn in both states; its back action saves and leaves the same way as the back key.
		GUI.renderNavigateInstructions(true, true, "back", new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
				myCanvas.GameState = 12;
			}
		});
	}
	//controller 1
	public static final void tickGamepadsetup(int ticks) {
		// Works like the keyboard screen, but on gamepad 0 in states 15 and 16, and it saves as
		// soon as a button is bound.
		if (!myCanvas.paused) {
			uicore.renderLogo(ticks);
		}

		GUI.menuSelectedItem2 = 0;

		Render.setAlpha(uicore.menuAlpha);

		int tx = 64;
		int ty = Render.height >> 1;
		GUI.renderText("Gamepad setup", 0, tx - 8 + ((255 - uicore.menuAlpha) >> 3), ty - 10, 200, 0, 2);
		tx -= (255 - uicore.menuAlpha) >> 3;
		
		// what action buttons are available?
		for (int i = 0; i < GameInput.boundButtons; i++) {
			GUI.renderMenuOptionInputSetup(tx, ty, i, 0);
			
			// check mouse cursor position
			if (GameInput.cursorX >= tx && GameInput.cursorX <= tx + 75 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 10) {
				if (GUI.menuSelectedItem != GUI.menuSelectedItem2) GUI.menuSelectedItem = GUI.menuSelectedItem2;
			} else if (GameInput.isMouse && GUI.menuSelectedItem == GUI.menuSelectedItem2 && myCanvas.GameState == 15) {
				GUI.menuSelectedItem = -1;
			}
			
			if (myCanvas.GameState != 16 && GUI.menuSelectedItem == GUI.menuSelectedItem2 && (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] || GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction] || GameInput.mbLeft && !GameInput.mbLeftLocked)) {
				if (GameInput.keyboardPressed[GameInput.kbAction]) {
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				} else if (GameInput.mbLeft) {
					GameInput.mbLeftLocked = true;
				} else {
					GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
				}
				Audio.playSound(Audio.FX_UIAPPEAR);
				// Keeps the button that confirmed this row from being taken as the new binding in
				// state 16.
				GameInput.lastGamepadButtonLocked = true;
				myCanvas.GameState = 16;

				return;
			}

			GUI.menuSelectedItem2++;
			ty += 12;
			if (i == GameInput.boundButtons >> 1) {
				tx += 96;
				ty = Render.height >> 1;
			}
		}

		// "default settings" button
		GUI.renderMenuOptionInputSetup(tx, ty, -1, 0);
		if (myCanvas.GameState == 15) {
			// check mouse cursor position
			if (GameInput.cursorX >= tx && GameInput.cursorX <= tx + 75 && GameInput.cursorY >= ty && GameInput.cursorY <= ty + 10) {
				if (GUI.menuSelectedItem != GUI.menuSelectedItem2) GUI.menuSelectedItem = GUI.menuSelectedItem2;
			} else if (GameInput.isMouse && GUI.menuSelectedItem == GUI.menuSelectedItem2) {
				GUI.menuSelectedItem = -1;
			}
			
			// reset buttons to their defaults
			if (GUI.menuSelectedItem == GUI.menuSelectedItem2 && (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] || GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction] || GameInput.mbLeft && !GameInput.mbLeftLocked)) {
				if (GameInput.keyboardPressed[GameInput.kbAction]) {
					GameInput.keyboardLocked[GameInput.kbAction] = true;
				} else if (GameInput.mbLeft) {
					GameInput.mbLeftLocked = true;
				} else {
					GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
				}

				Audio.playSound(Audio.FX_UIAPPEAR);
				// Hands the reset of pad 0's mapping to GameInput.getMapping; the player's
				// controller1 copy is not updated here.
				GameInput.getMapping(0, true);
				return;
			}

			GUI.menuSelectedItem2++;

			// can we navigate the menu?
			if (GUI.menuSelectedItem > 0 && GameInput.anyUpPressed(true, true)) {
				GUI.menuSelectedItem--;
			}

			if (GUI.menuSelectedItem < GUI.menuSelectedItem2 - 1 && GameInput.anyDownPressed(true, true)) {
				GUI.menuSelectedItem++;
			}

			if (GUI.menuSelectedItem > GameInput.boundButtons >> 1 && GameInput.anyLeftPressed(true, true)) {
				GUI.menuSelectedItem -= (GameInput.boundButtons >> 1) + 1;
			}

			if (GUI.menuSelectedItem < GameInput.boundButtons >> 1 && GameInput.anyRightPressed(true, true)) {
				GUI.menuSelectedItem += (GameInput.boundButtons >> 1) + 1;
			}

			if (GameInput.backPressed && !GameInput.backLocked) {
				GameInput.backLocked = true;
				Audio.playSound(Audio.FX_UIDISAPPEAR);
				GUI.setDefaultSelected(0);
				myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
				myCanvas.GameState = 12;
			}

			// Drawn only in state 15, unlike on the keyboard screen.
			GUI.renderNavigateInstructions(true, true, "back", new GUIListener() {
				@Override
				public void onSelected() {
					GUI.setDefaultSelected(0);
					myCanvas.GameState = 12;
				}
			});
		} else {
			tx = (Render.width >> 1) - 79;
			ty = 64;
			Render.dest.set(tx, ty, tx + 158, ty + 48);
			Render.src.set(0, 171, 158, 219);
			Render.drawBitmap(GUI.guiImage, false);
			tx += 2;
			ty += 18;
			GUI.renderText("press button for|" + GameInput.gamepadConfigNames[0][GUI.menuSelectedItem], 0, -999, ty, 154,3, 2);

			// A lastGamepadButton of -1 means no button has been read yet, so the prompt stays
			// open.
			if (!GameInput.lastGamepadButtonLocked && GameInput.lastGamepadButton != -1) {
				// Any other action already on the new button takes this action's old one, so no
				// two actions share a button.
				int oldButton = GameInput.gamepadConfig[0][GUI.menuSelectedItem];
				for (int i = 0; i < GameInput.boundButtons; i++) {
					if (GameInput.gamepadConfig[0][i] == GameInput.lastGamepadButton) {
						GameInput.gamepadConfig[0][i] = oldButton;
					}
				}

				GameInput.gamepadConfig[0][GUI.menuSelectedItem] = GameInput.lastGamepadButton;
				// Locks the button and clears pad 0's pressed state so this press does not also
				// act in state 15.
				GameInput.lastGamepadButtonLocked = true;
				GameInput.gamepads[0].resetButtonPressed();
				// Copies the full mapping into the player's controller1 before saving, not just
				// the changed slot.
				for (int i = 0; i < GameInput.boundButtons; i++) {
					myCanvas.activePlayer.controller1[i] = GameInput.gamepadConfig[0][i];
				}

				myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
				Audio.playSound(Audio.FX_UIDISAPPEAR);

				myCanvas.GameState = 15;
			}
		}
	}
}
