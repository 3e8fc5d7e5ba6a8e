/*
 * Drives the level editor with mouse moves and clicks given in internal-resolution pixels,
 * checking how placing a tile edits a room template in leveleditor.roomTemplates. It also checks
 * how saving writes the templates as Java source to templates.txt in external storage, and how
 * Play level starts a fresh level. The file's earlier content is read first and written back (or
 * the file deleted) in finally, because saving overwrites it.
 */
package com.galsaria.meganoid.editor;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.myCanvas;
import com.galsaria.meganoid.ai.MonsterEntityList;
import com.galsaria.utils.Render;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

class LevelEditorTest {

	/** Moves the mouse to (x, y) in screen pixels of the internal resolution and clicks there. */
	static void click(int x, int y, int button) {
		// Internal pixels scale to window pixels by fullScreenWidth / width after a 4 px cursor
		// offset, so with a window twice the internal width x 8 becomes 12 * 2 + 1 = 25.
		int sx = (x + 4) * Render.fullScreenWidth / Render.width + 1;
		int sy = (y + 4) * Render.fullScreenHeight / Render.height + 1;
		GameInput.myProcessor.mouseMoved(sx, sy);
		GameTestSupport.frames(1);
		GameInput.myProcessor.touchDown(sx, sy, 0, button);
		GameTestSupport.frames(1);
		GameInput.myProcessor.touchUp(sx, sy, 0, button);
		GameTestSupport.frames(1);
	}

	@Test
	void editingATemplateSavingAndPlayingIt() throws Exception {
		GameTestSupport.titleScreen();
		FileHandle file = Gdx.files.external("templates.txt");
		String before = file.exists() ? file.readString() : null;
		try {
			myCanvas.GameState = myCanvas.INEDIT;
			GameTestSupport.frames(2);
			// "Select template", room type 1, its first template
			click(8, 8, 0);
			click(40, 8, 0);
			click(45, 50, 0);
			int[] room = leveleditor.roomTemplates[1][0];
			// Templates are 80 ints, ten per row, so cell (2, 3) is index 3 * 10 + 2 = 32, and gx,
			// gy is the centre of that cell on screen.
			int gx = leveleditor.worldPaddingX + 2 * 16 + 8, gy = leveleditor.worldPaddingY + 3 * 16 + 8;
			assertEquals(0, room[32]);

			// placing the same tile again cycles its layer: plain, +500, +300, plain
			int[] cycle = {1, 501, 301, 1};
			for (int v : cycle) {
				click(gx, gy, 0);
				assertEquals(v, room[32]);
			}
			// a diamond put on a solid tile becomes the diamond inside the wall; right click erases
			leveleditor.toggleTile(2, 3, 52);
			// toggleTile(2, 3, 52) on the solid tile left by the cycle stores 56.
			assertEquals(56, room[32]);
			click(gx, gy, 1);
			assertEquals(0, room[32]);

			// saved unchanged, the file is WGCell's own source text
			click(8, 76, 0);
			String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/galsaria/meganoid/worldgenerator/WGCell.java")));
			assertTrue(source.contains(file.readString()));

			// saved with an edit, the file parses back into the editor's templates
			click(gx, gy, 0);
			click(8, 76, 0);
			int type = -1, t = 0;
			for (String line : file.readString().split("\n")) {
				if (line.startsWith("\tpublic static int[][] room")) {
					// Each array name ends in its room type digit, so the last character minus '0'
					// gives the type.
					type = line.charAt(line.length() - 1) - '0';
					t = 0;
				} else if (line.startsWith("\t\t\t\t\t\t")) {
					String[] values = line.trim().split(",\\s*");
					// Each line starting with six tabs is one template, checked value by value
					// against roomTemplates[type][t].
					assertEquals(80, values.length);
					for (int i = 0; i < 80; i++) assertEquals(leveleditor.roomTemplates[type][t][i], Integer.parseInt(values[i]));
					t++;
				} else if (line.equals("\t\t\t\t};")) {
					// When an array closes, its number of written templates must equal
					// getMaxTemplates for that type.
					assertEquals(leveleditor.getMaxTemplates(type), t);
				}
			}
			assertEquals(5, type);
			assertFalse(source.contains(file.readString()));
			click(gx, gy, 1);

			// a cleared template keeps its slot, so every template after it is still saved
			int[] first = room.clone();
			int count = leveleditor.getMaxTemplates(1);
			click(8, 40, 0);
			click(8, 76, 0);
			// Split on "room", piece 2 is the text after the second array name, taken as type 1's
			// block, where each template opens with a line of five tabs and a brace.
			String room1 = file.readString().split("room")[2];
			assertEquals(count, java.util.Arrays.stream(room1.split("\n")).filter("\t\t\t\t\t{"::equals).count());
			// The cleared template is copied back so the shared static templates end as they were.
			System.arraycopy(first, 0, room, 0, first.length);

			// "Play level": a fresh level with the player at its start portal
			click(8, 58, 0);
			assertEquals(6, myCanvas.GameState);
			assertEquals(World.playerStartX, myCanvas.myPlayer.x);
			assertEquals(World.playerStartY, myCanvas.myPlayer.y);
			int starts = 0;
			for (int i = 0; i <= MonsterEntityList.myListMax; i++) {
				// Exactly one monster of type 10 with subtype 0 is counted as the start portal.
				if (MonsterEntityList.myList[i].myType == 10 && MonsterEntityList.myList[i].subType == 0) starts++;
			}
			assertEquals(1, starts);
		} finally {
			if (before == null) file.delete();
			else file.writeString(before, false);
		}
	}
}
