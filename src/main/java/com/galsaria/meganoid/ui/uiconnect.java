/*
 * Redraws the links menu every frame: the title, one button per entry, a footer line and the back
 * hint, with new listeners made each time. labels, addresses and achievements are parallel arrays
 * read by the same index, so they must stay the same length; the loop runs over labels.
 */
package com.galsaria.meganoid.ui;

import com.badlogic.gdx.Gdx;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * "Join us!" (INCONNECT): the studio's pages. Choosing one opens its address in the browser and
 * unlocks its achievement; back returns to Options.
 */
public class uiconnect {

	private static final String[] labels = new String[] {
			"Facebook", "Twitter", "Newsletter", "Support"
	};

	private static final String[] addresses = new String[] {
			"https://gamestudio.example/facebook",
			"https://gamestudio.example/twitter",
			"https://gamestudio.example/newsletter",
			"https://gamestudio.example/support"
	};

	private static final int[] achievements = new int[] {
			Globals.achievementFacebook,
			Globals.achievementTwitter,
			Globals.achievementGetTheNewsletter,
			Globals.achievementSupport
	};

	public static final void init() {
		uicore.menuAlpha = 0;
		myCanvas.GameState = myCanvas.INCONNECT;
	}

	public static final void render(int ticks) {
		int tx, ty;

		if (!myCanvas.paused) {
			uicore.renderLogo(ticks);
		}

		GUI.menuSelectedItem2 = 0;
		Render.setAlpha(uicore.menuAlpha);

		tx = 64;
		ty = Render.height >> 1;
		// At menuAlpha 0 the title starts 31 px right of its place and the buttons 31 px left of
		// theirs, since (255 - 0) >> 3 = 31; at 255 both are in place.
		GUI.renderText("Join us!", 0, tx - 8 + ((255 - uicore.menuAlpha) >> 3), ty - 10, 200, 0, 2);
		tx -= (255 - uicore.menuAlpha) >> 3;

		for (int i = 0; i < labels.length; i++) {
			// Copied into a final local so each listener opens its own entry, not the loop's last
			// value.
			final int page = i;
			GUI.renderMenuButton(labels[i], false, tx, ty, new GUIListener() {
				@Override
				public void onSelected() {
					Globals.debug("opening " + addresses[page]);
					Gdx.net.openURI(addresses[page]);
					myCanvas.unlockAchievement(achievements[page]);
				}
			});

			// Desktop rows are 16 px apart, others 20, so the four buttons take 64 or 80 px.
			if (Globals.isDesktop) {
				ty += 16;
			} else
				ty += 20;
		}

		GUI.renderText("gamestudio.example", 0, tx, ty + 4, 200, 0, 0);

		GUI.handleMenuSelection();

		GUI.renderNavigateInstructions(true, true, "back", new GUIListener() {
			@Override
			public void onSelected() {
				GUI.setDefaultSelected(0);
				myCanvas.GameState = myCanvas.INOPTIONS;
			}
		});
	}
}
