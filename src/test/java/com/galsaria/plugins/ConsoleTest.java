/*
 * Drives the real console through simulated key events, one frame per typed character, with the
 * commands myCanvas registers. One test checks that a typed line reaches the listeners as tokens
 * and gives the named item. The other checks that unknown, incomplete or out-of-range lines only
 * print usage to the log and change nothing. Game state is static, so each test restores the
 * inventory and the debug mode it changes.
 */
package com.galsaria.plugins;

import static org.junit.jupiter.api.Assertions.*;

import com.galsaria.GameTestSupport;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.meganoid.World;
import com.galsaria.meganoid.ai.PlayerEntity;
import com.galsaria.meganoid.myCanvas;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConsoleTest {
	private Console console;
	/**
	 * Each entry is the token array of one line that was accepted and passed on to listeners.
	 */
	private final List<String[]> received = new ArrayList<>();

	/**
	 * The real console with myCanvas's commands (setupConsole), plus a listener that records
	 * every line reaching the listeners.
	 */
	@BeforeEach
	void setUp() throws Exception {
		myCanvas canvas = GameTestSupport.titleScreen();
		console = new Console();
		myCanvas.myConsole = console;
		console.initConsole();
		// setupConsole is reached through reflection with setAccessible, so the test registers the
		// same commands as the game.
		Method setup = myCanvas.class.getDeclaredMethod("setupConsole");
		setup.setAccessible(true);
		setup.invoke(canvas);
		console.registerCommandListener(new ConsoleListener() {
			@Override
			public void onProcessCommand(String[] tokens) {
				// Calling super keeps the listener's base handling before the tokens are recorded.
				super.onProcessCommand(tokens);
				received.add(tokens);
			}
		});
	}

	@AfterEach
	void tearDown() throws ReflectiveOperationException {
		// Clears the static console, so later tests run without this instance.
		myCanvas.myConsole = null;
		// debug mode, on after "give", lasts until a restart
		GameTestSupport.debugModeOff();
	}

	private static void pressOpenKey() {
		GameInput.myProcessor.keyDown(Console.OPENKEY);
		// A real keyboard follows the key-down with the typed character; the test expects this ']'
		// not to reach the input line.
		GameInput.myProcessor.keyTyped(']');
		GameTestSupport.frames(1);
		GameInput.myProcessor.keyUp(Console.OPENKEY);
		GameTestSupport.frames(1);
	}

	private static void type(String text) {
		for (char c : text.toCharArray()) {
			GameInput.myProcessor.keyTyped(c);
			GameTestSupport.frames(1);
		}
	}

	private static boolean logHas(String text) {
		// Only the 40 newest log lines are searched, from consoleLogTop downward.
		for (int i = Globals.consoleLogTop; i > Globals.consoleLogTop - 40; i--) {
			if (text.equals(Globals.getLog(i))) return true;
		}
		return false;
	}

	@Test
	void typedLineRunsGiveWithBoundItem() {
		int before = PlayerEntity.inventory[1];
		try {
			assertFalse(console.isConsoleActive());
			pressOpenKey();
			assertTrue(console.isConsoleActive());

			// the bracket of the open key is not typed; backspace removes the x
			type("givx\be detonator 3\n");
			assertEquals(1, received.size());
			assertArrayEquals(new String[] {"give", "detonator", "3"}, received.get(0));
			// The console binds item names to inventory indices, detonator to 1 and JetPack to 7,
			// so "give detonator 3" adds to inventory[1].
			assertEquals(1, console.getInteger("detonator"));
			assertEquals(7, console.getInteger("JetPack"));
			assertEquals(before + 3, PlayerEntity.inventory[1]);

			pressOpenKey();
			assertFalse(console.isConsoleActive());
			type("dark\n");
			assertEquals(1, received.size(), "a closed console reads no typing");
		} finally {
			PlayerEntity.inventory[1] = before;
		}
	}

	@Test
	void refusedLinesPrintUsageAndRunNothing() {
		boolean[] hacks = World.activeHacks.clone();
		int world = World.world;
		pressOpenKey();

		type("flyaway\n");
		assertTrue(logHas("unknown command: flyaway"));
		assertTrue(logHas("remap - generates a new level"));
		assertTrue(logHas("give I_xx [count] - gives player inventory item"));
		assertTrue(logHas("dark - flips darkness on/off"));

		type("world\n");
		assertTrue(logHas("missing argument 1"));
		assertTrue(logHas("world x - warp to world X"));

		// items run 0..30 and worlds 1..4
		type("give 31\n");
		assertTrue(logHas("31 is out of range 0..30"));
		type("world 5\n");
		assertTrue(logHas("5 is out of range 1..4"));
		type("give jetpack 100\n");
		assertTrue(logHas("100 is out of range 0..99"));
		type("give jetpack lots\n");
		assertTrue(logHas("lots is not a number"));
		type("give 1 2 3\n");
		assertTrue(logHas("too many arguments"));

		// activeHacks has entries 0..11
		type("hack 12\n");
		assertTrue(logHas("12 is out of range 0..11"));

		// None of the refused lines reached a listener or changed hacks, world or the title state
		// 4.
		assertEquals(0, received.size());
		assertArrayEquals(hacks, World.activeHacks);
		assertEquals(world, World.world);
		assertEquals(4, myCanvas.GameState);

		// an optional value may be left out
		int before = PlayerEntity.inventory[2];
		type("give gravdisc\n");
		assertEquals(1, received.size());
		assertEquals(before + 1, PlayerEntity.inventory[2]);
		PlayerEntity.inventory[2] = before;
		// Pressing the open key a second time closes the console again.
		pressOpenKey();
	}
}
