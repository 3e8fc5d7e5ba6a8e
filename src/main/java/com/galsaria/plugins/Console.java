/*
 * Collects commands in parallel lists indexed by the id registerCommand returns, then reads,
 * checks and dispatches typed lines. ArcadeCanvas.render calls update and then render once per
 * frame, after the game has run. update builds the line, and Enter hands it to runLine. runLine
 * splits it into tokens, finds the command with getCommandID and checks the arguments through
 * checkArguments and getInteger. It then either reaches every listener or writes usage lines
 * through printUsage to Globals.debug. Registration does no checks, so setCommandRange must follow
 * registerCommand with an id and an argument index that exist.
 */
package com.galsaria.plugins;

import com.badlogic.gdx.Input;
import com.galsaria.controller.GameInput;
import com.galsaria.meganoid.Globals;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The typed-command console. The right bracket key (which no game binding may use) opens and
 * closes it. While open it reads GameInput.keyTyped: characters build the line, backspace deletes
 * one, Enter runs it. The upper half of the screen shows Globals.consoleLog (newest line at the
 * bottom, "^N" switches to text colour N, 0..7) with the line being typed below it.
 *
 * A line runs only when its first word is a registered command and its arguments pass the types
 * given to registerCommand and the bounds given to setCommandRange; every listener then receives
 * the line split into tokens (tokens[0] is the command). Otherwise the console prints the usage
 * of that command, or of every command for an unknown word, and nothing runs.
 *
 * Argument types (one entry per argument, optional ones after the required ones):
 * ARG_NUMBER (2) a number or a bound word, ARG_OPTIONALNUMBER (5) the same but may be left out.
 * A null array means no arguments.
 */
public class Console {
	public static final int ARG_NUMBER = 2;
	public static final int ARG_OPTIONALNUMBER = 5;

	public static final int OPENKEY = Input.Keys.RIGHT_BRACKET;

	private static final int LINEHEIGHT = 9;

	/**
	 * Parallel lists: entry N of each describes command id N. They must grow together, and only
	 * registerCommand adds to them.
	 */
	private final ArrayList<String> commandNames = new ArrayList<String>();
	private final ArrayList<String> commandUsages = new ArrayList<String>();
	private final ArrayList<String> commandDescriptions = new ArrayList<String>();
	private final ArrayList<int[]> commandArgTypes = new ArrayList<int[]>();
	private final ArrayList<int[]> commandMin = new ArrayList<int[]>();
	private final ArrayList<int[]> commandMax = new ArrayList<int[]>();
	private final ArrayList<ConsoleListener> listeners = new ArrayList<ConsoleListener>();
	/**
	 * Keys are lower case. Both bind and getInteger lower-case the word, so a bound word matches
	 * in any case.
	 */
	private final HashMap<String, Integer> boundWords = new HashMap<String, Integer>();

	private boolean active;
	/**
	 * Set while the open key is reported, so holding the key toggles the console once rather than
	 * every frame.
	 */
	private boolean openKeyLocked;
	/**
	 * The text typed so far, without the prompt. Enter empties it before running it.
	 */
	private String line = "";

	public String VERSION() {
		return "Galsaria console: 1.0";
	}

	/**
	 * Starts closed and empty: no commands, bound words, listeners or typed text.
	 */
	public void initConsole() {
		// Ids handed out earlier stop being valid once these lists are cleared, and listeners must
		// register again.
		commandNames.clear();
		commandUsages.clear();
		commandDescriptions.clear();
		commandArgTypes.clear();
		commandMin.clear();
		commandMax.clear();
		listeners.clear();
		boundWords.clear();
		active = false;
		line = "";
	}

	/**
	 * Lets word stand for value wherever a number is expected.
	 */
	public void bind(String word, int value) {
		// A later bind of the same word replaces its value. Bound words are looked up before
		// digits in getInteger, so binding "5" would change what 5 means.
		boundWords.put(word.toLowerCase(), value);
	}

	/**
	 * Returns the command's id. Its values are unbounded until setCommandRange limits them.
	 */
	public int registerCommand(String name, String usage, String description, int[] argTypes) {
		// Every bound starts at the full int range, so any parsed value passes the range check
		// until setCommandRange narrows it.
		int count = (argTypes == null) ? 0 : argTypes.length;
		int[] min = new int[count];
		int[] max = new int[count];
		for (int i = 0; i < count; i++) {
			min[i] = Integer.MIN_VALUE;
			max[i] = Integer.MAX_VALUE;
		}

		commandNames.add(name.toLowerCase());
		commandUsages.add(usage);
		commandDescriptions.add(description);
		// The types array is stored as given, not copied. A repeated name adds a second entry that
		// getCommandID never reaches, because indexOf returns the first match.
		commandArgTypes.add(argTypes == null ? new int[0] : argTypes);
		commandMin.add(min);
		commandMax.add(max);
		// The id is the list position, so ids run 0, 1, 2 in registration order.
		return commandNames.size() - 1;
	}

	/**
	 * Bounds argument argIndex (0 = first after the command word) of command id to min..max.
	 */
	public void setCommandRange(int id, int argIndex, int min, int max) {
		// An id or argIndex outside what was registered throws an index exception. A min above max
		// makes every value fail.
		commandMin.get(id)[argIndex] = min;
		commandMax.get(id)[argIndex] = max;
	}

	public void registerCommandListener(ConsoleListener listener) {
		listeners.add(listener);
	}

	/**
	 * Returns the id of the command called word, or -1.
	 */
	public int getCommandID(String word) {
		// Matching ignores case, since names were lower-cased when registered.
		return commandNames.indexOf(word.toLowerCase());
	}

	/**
	 * The value of a bound word, else the token read as a number.
	 */
	public int getInteger(String token) {
		Integer bound = boundWords.get(token.toLowerCase());
		if (bound != null) {
			return bound;
		}
		// Throws NumberFormatException for anything else; checkArguments turns that into a
		// message.
		return Integer.parseInt(token);
	}

	public boolean isConsoleActive() {
		return active;
	}

	/**
	 * Runs one line: passes it to the listeners when its command and arguments are valid, else
	 * prints what the command expects. An empty line does nothing.
	 */
	private void runLine(String text) {
		// A blank line trims to "" and split gives [""], so tokens[0] is empty and the line is
		// dropped before it is echoed.
		String[] tokens = text.trim().split("\\s+");
		if (tokens[0].length() == 0) {
			return;
		}
		// The line is echoed first, so any error or usage lines follow it in the log.
		Globals.debug("> " + text.trim());

		int id = getCommandID(tokens[0]);
		if (id < 0) {
			Globals.debug("unknown command: " + tokens[0]);
			// An unknown word prints the usage of every command, in registration order.
			for (int i = 0; i < commandNames.size(); i++) {
				printUsage(i);
			}
			return;
		}

		String error = checkArguments(id, tokens);
		if (error != null) {
			Globals.debug(error);
			printUsage(id);
			return;
		}

		// Every listener gets every valid line whatever its command, so each listener must pick
		// out its own commands from tokens[0].
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onProcessCommand(tokens);
		}
	}

	/**
	 * Returns why the arguments of tokens do not fit command id, or null when they do.
	 */
	private String checkArguments(int id, String[] tokens) {
		int[] types = commandArgTypes.get(id);
		// tokens[0] is the command, so the arguments are tokens 1..given.
		int given = tokens.length - 1;

		if (given > types.length) {
			return "too many arguments";
		}

		// Example with types {ARG_NUMBER, ARG_OPTIONALNUMBER}: "cmd 3" parses 3 for argument 1,
		// finds argument 2 missing but optional, stops and returns null. "cmd" alone fails at once
		// with "missing argument 1".
		for (int i = 0; i < types.length; i++) {
			boolean optional = (types[i] == ARG_OPTIONALNUMBER);
			if (i >= given) {
				if (optional) {
					// Stopping here skips every later entry. This is correct only while optional
					// arguments come after the required ones.
					break;
				}
				return "missing argument " + (i + 1);
			}

			// Types other than these two count toward the too-many and missing checks, but their
			// text is not checked.
			if (types[i] == ARG_NUMBER || types[i] == ARG_OPTIONALNUMBER) {
				int value;
				try {
					value = getInteger(tokens[i + 1]);
				} catch (NumberFormatException e) {
					return tokens[i + 1] + " is not a number";
				}
				// Bounds are inclusive: with range 1..3, 3 passes and 4 fails.
				if (value < commandMin.get(id)[i] || value > commandMax.get(id)[i]) {
					return tokens[i + 1] + " is out of range " + commandMin.get(id)[i] + ".." + commandMax.get(id)[i];
				}
			}
		}
		return null;
	}

	private void printUsage(int id) {
		// An empty usage adds no space, giving "name - description".
		String usage = commandUsages.get(id).length() > 0 ? " " + commandUsages.get(id) : "";
		Globals.debug(commandNames.get(id) + usage + " - " + commandDescriptions.get(id));
	}

	/**
	 * Called every frame after the game: toggles on the open key (once per press) and, while
	 * open, edits and runs the line from the typed characters.
	 */
	public void update() {
		// The toggle returns before any typed text is read, so the frame that opens or closes the
		// console never also edits the line.
		if (GameInput.lastKeyCode == OPENKEY) {
			if (!openKeyLocked) {
				openKeyLocked = true;
				active = !active;
				// the bracket typed by that key press is not part of the line
				GameInput.keyTypedNew = false;
				return;
			}
		} else {
			// Any other key code frees the lock for the next press.
			openKeyLocked = false;
		}

		if (!active || !GameInput.keyTypedNew) {
			return;
		}
		// Cleared so the same character is not handled again next frame.
		GameInput.keyTypedNew = false;

		char typed = GameInput.keyTyped;
		if (typed == '\b') {
			if (line.length() > 0) {
				line = line.substring(0, line.length() - 1);
			}
		} else if (typed == '\n' || typed == '\r') {
			String text = line;
			line = "";
			runLine(text);
		} else if (typed >= ' ' && typed < 127 && typed != ']') {
			line += typed;
		}
	}

	/**
	 * Draws the open console over the upper half of the screen.
	 */
	public void render() {
		if (!active) {
			return;
		}

		// The console covers the top half: on a 180-row screen it ends at row 90, and the input
		// line sits 11 rows above that edge.
		int consoleHeight = Render.height >> 1;
		Render.setARGB(200, 0, 0, 0);
		Render.fillRect(0, 0, Render.width, consoleHeight);
		Render.setARGB(255, 255, 255, 255);

		int ty = consoleHeight - LINEHEIGHT - 2;
		// Bit 4 of the frame counter flips every 16 frames, so the cursor shows for 16 frames and
		// hides for 16.
		String cursor = ((Render.frameCounter >> 4) & 1) == 0 ? "_" : "";
		renderLine("] " + line + cursor, 4, ty);

		// Walks the log backwards from its newest entry, one row up per step. It stops at the top
		// of the screen, at index 0 or at a missing entry.
		int idx = Globals.consoleLogTop;
		ty -= LINEHEIGHT + 2;
		while (ty >= 0 && idx >= 0 && Globals.getLog(idx) != null) {
			renderLine(Globals.getLog(idx), 4, ty);
			ty -= LINEHEIGHT;
			idx--;
		}
		// Leaves Render at full alpha for whatever draws next.
		Render.setAlpha(255);
	}

	/**
	 * Draws text on one row; "^N" (N = 0..7) switches the colour of what follows to N.
	 */
	private void renderLine(String text, int x, int y) {
		// Text before the first code uses colour 0.
		int colour = 0;
		int start = 0;
		// Running one step past the end flushes the last run. Example "^2hi": at i 0 the empty run
		// is drawn, colour becomes 2 and start 2. At i 4, the end, "hi" is drawn in colour 2.
		for (int i = 0; i <= text.length(); i++) {
			boolean code = i < text.length() - 1 && text.charAt(i) == '^' && text.charAt(i + 1) >= '0' && text.charAt(i + 1) <= '7';
			if (code || i == text.length()) {
				String part = text.substring(start, i);
				GUI.renderText(part, 0, x, y, 0, 0, colour);
				// Each run starts where the previous run's width ended, so differently coloured
				// parts join on one row.
				x += GUI.calculateWidth(part, 0);
				if (code) {
					colour = text.charAt(i + 1) - '0';
					start = i + 2;
					// Together with the loop's own step, this skips the code's digit.
					i++;
				}
			}
		}
	}
}
