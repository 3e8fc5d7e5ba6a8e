/*
 * Draws the settings menu each tick and applies every choice straight to myCanvas.activePlayer and
 * to Audio or the window, so the running game and the profile agree. The four left entries are
 * rendered first and the right column after them, and the left/right jump between columns relies
 * on that order. The profile is written to storage only when back is chosen.
 */
package com.galsaria.meganoid.ui;

import com.badlogic.gdx.Gdx;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.PlayerProfile;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * The settings screen (INSETTINGS). The left column holds sound and music, the right one the
 * intro, the window and the input setup screens. Every entry shows its current value and takes
 * effect at once; back stores the settings and returns to the pause menu or to Options.
 */
public class uisettings {

	/** A volume entry steps by this much per press, and past 100 starts again at 0. */
	private static final int VOLUMESTEP = 10;

	/** Rows in the left column; the right column starts at this item. */
	private static final int LEFTROWS = 4;

	public static final void tickSettings(int ticks) {
		if (!myCanvas.paused) {
			uicore.renderLogo(ticks);
		}

		final PlayerProfile player = myCanvas.activePlayer;
		// Rows are spaced further apart off the desktop.
		int rowHeight = Globals.isDesktop ? 16 : 20;

		GUI.menuSelectedItem2 = 0;
		Render.setAlpha(uicore.menuAlpha);

		int tx = 64;
		int ty = Render.height >> 1;
		GUI.renderText("Settings", 0, tx - 8 + ((255 - uicore.menuAlpha) >> 3), ty - 10, 200, 0, 2);
		// While the menu fades in (menuAlpha below 255), the column is shifted left by up to 31 px
		// and the title right. For example, alpha 127 gives a 16 px offset.
		tx -= (255 - uicore.menuAlpha) >> 3;

		GUI.renderMenuButton("Music: " + onOff(player.useMusic), false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				player.useMusic = !player.useMusic;
				// The profile flag and Audio's flag are set together, then updateVolumes applies
				// the change.
				Audio.useMusic = player.useMusic;
				Audio.updateVolumes();
			}
		});
		ty += rowHeight;

		GUI.renderMenuButton("Music volume: " + player.musicVolume + "%", false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				// The new volume is kept in the profile and passed on to Audio at once, so the
				// change is heard while the menu is open.
				player.musicVolume = nextVolume(player.musicVolume);
				Audio.setMusicVolumes(player.musicVolume, true);
			}
		});
		ty += rowHeight;

		GUI.renderMenuButton("Sound: " + onOff(player.useSFX), false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				player.useSFX = !player.useSFX;
				Audio.useSFX = player.useSFX;
			}
		});
		ty += rowHeight;

		GUI.renderMenuButton("Sound volume: " + player.soundVolume + "%", false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				player.soundVolume = nextVolume(player.soundVolume);
				// Sound volume is only copied to Audio.SoundVolume, with no further call as music
				// has.
				Audio.SoundVolume = player.soundVolume;
			}
		});

		// right column
		tx += 120;
		ty = Render.height >> 1;

		// The intro also sets skipIntro itself after it has been seen once.
		GUI.renderMenuButton("Skip intro: " + onOff(player.skipIntro), false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				player.skipIntro = !player.skipIntro;
			}
		});
		ty += rowHeight;

		// the window exists on the desktop only
		if (GameInput.isDesktop) {
			GUI.renderMenuButton("Fullscreen: " + onOff(player.useFullscreen), false, tx, ty, new GUIListener() {
				@Override
				public void onSelected() {
					player.useFullscreen = !player.useFullscreen;
					applyDisplayMode();
				}
			});
			ty += rowHeight;

			// fetchWindowMode turns the stored mode ID into an index into windowedModes, whose
			// rows hold the ID, then width and height.
			int mode = ArcadeCanvas.fetchWindowMode(player.storedWindowedModeID);
			GUI.renderMenuButton("Window: " + ArcadeCanvas.windowedModes[mode][1] + "x" + ArcadeCanvas.windowedModes[mode][2], false, tx, ty, new GUIListener() {
				@Override
				public void onSelected() {
					// Steps to the next row, wrapping to the first after the last, and stores that
					// row's ID rather than its index.
					int next = (ArcadeCanvas.fetchWindowMode(player.storedWindowedModeID) + 1) % ArcadeCanvas.windowedModes.length;
					player.storedWindowedModeID = ArcadeCanvas.windowedModes[next][0];
					applyDisplayMode();
				}
			});
			ty += rowHeight;
		}

		GUI.renderMenuButton("Keyboard setup", false, tx, ty, new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				myCanvas.GameState = myCanvas.INCONTROLLERSETUPPC;
			}
		});
		ty += rowHeight;

		// This entry is shown only when the first gamepad has a mapping.
		if (GameInput.gamepads[0].mapping != null) {
			GUI.renderMenuButton("Gamepad setup", false, tx, ty, new GUIListener() {
				@Override
				public void onSelected() {
					GUI.setDefaultSelected(0);
					myCanvas.GameState = myCanvas.INGAMEPADSETUP;
				}
			});
			ty += rowHeight;
		}

		if (!GameInput.isDesktop && !Globals.isAndroidTV) {
			GUI.renderMenuButton("Touch setup", false, tx, ty, new GUIListener() {
				@Override
				public void onSelected() {
					GUI.setDefaultSelected(0);
					myCanvas.GameState = myCanvas.INTOUCHSETUP;
				}
			});
		}

		// left and right move between the columns
		if (GUI.menuSelectedItem >= 0 && GUI.menuSelectedItem < LEFTROWS && GameInput.anyRightPressed(true, true)) {
			// Moving right from item 1 goes to 5. The target is capped at menuSelectedItem2 - 1,
			// and menuSelectedItem2 was reset to 0 before the buttons were drawn.
			GUI.menuSelectedItem = Math.min(GUI.menuSelectedItem + LEFTROWS, GUI.menuSelectedItem2 - 1);
		}
		if (GUI.menuSelectedItem >= LEFTROWS && GameInput.anyLeftPressed(true, true)) {
			// Moving left lands on the matching left row, or on the last left row (3) for items
			// past 7. For example, 8 goes to 3.
			GUI.menuSelectedItem = Math.min(GUI.menuSelectedItem - LEFTROWS, LEFTROWS - 1);
		}

		// Selection is handled after the column jump, so it acts on the adjusted item.
		GUI.handleMenuSelection();

		GUI.renderNavigateInstructions(true, true, "back", new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				// Settings are saved here, on leaving, not as each one changes.
				myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
				myCanvas.GameState = myCanvas.paused ? 5 : myCanvas.INOPTIONS;
			}
		});
	}

	private static String onOff(boolean value) {
		return value ? "on" : "off";
	}

	private static int nextVolume(int volume) {
		volume += VOLUMESTEP;
		// For example, 90 steps to 100 and 100 wraps to 0, so a stored volume from 0 to 100 stays
		// in that range.
		if (volume > 100) volume = 0;
		return volume;
	}

	/**
	 * Makes the stored window mode the current one and switches the window to it, or to full
	 * screen.
	 */
	private static void applyDisplayMode() {
		// The stored ID becomes the current one before the switch, even when there is no canvas to
		// switch.
		myCanvas.windowedModeID = myCanvas.activePlayer.storedWindowedModeID;
		ArcadeCanvas canvas = canvas();
		if (canvas != null) {
			int setID = ArcadeCanvas.fetchWindowMode(myCanvas.windowedModeID);
			canvas.setDisplayMode(ArcadeCanvas.windowedModes[setID][1], ArcadeCanvas.windowedModes[setID][2], myCanvas.activePlayer.useFullscreen);
		}
	}

	/**
	 * The game's canvas is the application's listener; an application running something else (a
	 * test harness) has no game window to switch.
	 */
	private static ArcadeCanvas canvas() {
		return Gdx.app.getApplicationListener() instanceof ArcadeCanvas ? (ArcadeCanvas) Gdx.app.getApplicationListener() : null;
	}
}
