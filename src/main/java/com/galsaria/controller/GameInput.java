/*
 * Collects keyboard, mouse, touch and up to two gamepads into static flags and arrays that game
 * code polls each frame. initGameInput must run first: it sizes the key and pad tables, binds the
 * default keys and creates both Gamepad slots, and only then can initControllers, the any*Pressed
 * checks and resetKeypressed run without null arrays. myProcessor turns libGDX keyboard, mouse and
 * touch events into pressed flags, cursor and touch positions, and the pad listener attached in
 * initControllers does the same for buttons, axes and pov hats. Each pressed flag has a locked
 * twin so a query can report a held input once until it is released.
 */
package com.galsaria.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.galsaria.meganoid.Globals;
import com.galsaria.utils.Render;

import java.util.Locale;

public class GameInput {
    /**
     * Computed once at class load from the os.name property by lowercase substring match, so a
     * name containing none of these words leaves all three false.
     */
    public static final boolean IS_MAC = System.getProperty("os.name").toLowerCase().contains("mac");
    public static final boolean IS_WINDOWS = System.getProperty("os.name").toLowerCase().contains("windows");
    public static final boolean IS_LINUX = System.getProperty("os.name").toLowerCase().contains("linux");
    /**
     * When true, initControllers returns at once, so no pad is stored and no listener is attached.
     */
    public static boolean ARGUMENT_NOCONTROLLERS = false;
    public static boolean IS_ANDROID = false;
    public static boolean IS_IOS = false;
    public static boolean isDesktop = false;
    /**
     * When true, touchDown and touchDragged rotate raw touch coordinates by the reported device
     * rotation before storing them.
     */
    public static boolean IS_IOSPRE8 = false;
    /**
     * Passed to setCursorCatched on every mouse move, so a change takes effect on the next move
     * event.
     */
    public static boolean catchCursor = false;
    /**
     * When true, a controller whose name matches none of the known patterns still gets a plain
     * ControllerMapping and can take a slot.
     */
    public static boolean controllersAllowUnknown = true;
    /**
     * Tested for every controller in initControllers, so when true no controller gets a mapping at
     * all, not only the first one.
     */
    public static boolean skipFirst = false;
    public static boolean isTouchscreen = false;
    public static boolean isKeyboard = false;
    public static boolean isGamepad = false;
    public static boolean isMouse = false;
    /**
     * Two slots created by initGameInput; findHashpad may swap them, so a slot index is not tied
     * to one physical controller.
     */
    public static Gamepad[] gamepads;
    private static boolean firstDeviceSet = false;
    /**
     * Axis values are scaled to about -128..128 before this is applied, so 40 zeroes the middle 80
     * of 256 steps, roughly 31% of the travel.
     */
    public static int deadzone1 = 40;
    public static int deadzone2 = 40;
    public static int controllersFound = 0;
    /**
     * Raw code of the latest press, set before the slot lookup in buttonDown; any release resets
     * it to -1.
     */
    public static int lastGamepadButton;
    public static boolean lastGamepadButtonLocked;
    /**
     * Set for every key that goes down, even with blockControls on or an unbound key; any release
     * resets it to -1, so with two keys held it reads -1 once either is let go.
     */
    public static int lastKeyCode;
    public static boolean lastKeyLocked;
    /**
     * Latest typed character; keyTypedNew marks it unread and nothing in this class clears that
     * flag, so a reader must reset it after use.
     */
    public static Character keyTyped;
    public static boolean keyTypedNew = false;
    /**
     * With this set, keyDown and keyUp change only lastKeyCode and lastKeyLocked, so a key
     * released while blocked keeps its pressed flag until resetKeypressed.
     */
    public static boolean blockControls = false; // blocks keyboard input
    /**
     * Indexes into keyboardConfig, keyboardPressed and keyboardLocked as returned by bindKey, not
     * key codes.
     */
    public static int kbLeft;
    public static int kbRight;
    public static int kbUp;
    public static int kbDown;
    public static int kbAction;
    public static int kbCancel;
    /**
     * These follow the raw arrow keys whatever keyboardConfig holds, alongside the bound
     * kbLeft..kbDown slots; each Locked twin is set by the any*Pressed checks and cleared on key
     * release.
     */
    public static boolean kbUILeft;
    public static boolean kbUILeftLocked;
    public static boolean kbUIRight;
    public static boolean kbUIRightLocked;
    public static boolean kbUIUp;
    public static boolean kbUIUpLocked;
    public static boolean kbUIDown;
    public static boolean kbUIDownLocked;
    public static boolean kbUISelect;
    public static boolean kbUISelectLocked;
    public static boolean kbUICancel;
    public static boolean kbUICancelLocked;
    public static int kbInventory;
    public static int kbMap;
    public static int kbEnter;
    /**
     * Column indexes into each Gamepad's buttonPressed and the gamepadConfig rows, rewritten by
     * every getMapping call; because the binding order there is fixed, gpButtonA is always 0 and
     * gpUp is 8.
     */
    public static int gpLeft;
    public static int gpRight;
    public static int gpUp;
    public static int gpDown;
    public static int gpButtonA;
    public static int gpButtonB;
    public static int gpButtonX;
    public static int gpButtonY;
    /**
     * Axis columns 0 to 3 in the order getMapping binds them: left x, left y, right x, right y.
     */
    public static int gpAxisX1;
    public static int gpAxisY1;
    public static int gpAxisX2;
    public static int gpAxisY2;
    public static int gpStart;
    public static int gpOption;
    public static int gpButtonRT;
    public static int gpButtonLT;
    /**
     * Last accepted raw window position, read by convertMouseToScreenCoords; -1 until processMouse
     * accepts a position.
     */
    private static float cursorXOrig = -1;
    private static float cursorYOrig = -1;
    /**
     * Cursor in render coordinates after convertMouseToScreenCoords shifts it 4 pixels toward the
     * origin and processMouse holds it at 1 or more.
     */
    public static float cursorX = -1;
    public static float cursorY = -1;
    /**
     * Set to 999 by each mouse move, press, release and drag; this class never lowers it.
     */
    public static int hideMouse;
    public static boolean mbLeft;
    public static boolean mbMid;
    public static boolean mbRight;
    public static boolean mbLeftLocked;
    public static boolean mbMidLocked;
    public static boolean mbRightLocked;
    public static boolean scrollWheelUp;
    public static boolean scrollWheelDown;
    /**
     * Acts as the touch lock: anyButtonX and anyBackPressed clear it when they consume a touch
     * with setLocked, and only touchUp sets it back.
     */
    public static boolean touchReleased = true;
    /**
     * Primary touch in render coordinates, written by convertTouchToScreenCoords from pointer 0
     * and set to -1 by touchUp.
     */
    public static float touchX = -1;
    public static float touchY = -1;
    /**
     * Six slots, but the handlers write only pointers 0 to 4 and mark a lifted pointer with -1 in
     * screenTouchX/Y.
     */
    public static int[] mTouchX = new int[6];
    public static int[] mTouchY = new int[6];
    public static int[] screenTouchX = new int[6];
    public static int[] screenTouchY = new int[6];
    /**
     * Raised by the bound Cancel key or the platform back key; backLocked lets anyBackPressed
     * report one press per hold.
     */
    public static boolean backPressed;
    public static boolean backLocked;
    public static int joystick1TouchID;
    public static int joystick1CenterX;
    public static int joystick1CenterY;
    public static int joystick1X;
    public static int joystick1Y;
    /**
     * Told about new mappings by getMapping; may stay null.
     */
    public static GameInputGamepadListener myGamepadListener;
    private static ControllerListener padListener;
    /**
     * Rows are pad slots and columns the indexes returned by bindGamepadButton; there are 4 rows
     * but initControllers fills only 0 and 1, and 24 columns cap the buttons per pad.
     */
    public static String[][] gamepadConfigNames;
    /**
     * Current raw button code per binding; findHashpad swaps rows along with the pads, so
     * gamepadConfig[i] describes gamepads[i].
     */
    public static int[][] gamepadConfig;
    public static int[][] gamepadConfigDefaults;
    public static String[][] gamepadAxisConfigNames;
    public static int[][] gamepadAxisConfig;
    public static int[][] gamepadAxisConfigDefaults;
    /**
     * A single column count shared by every pad row rather than one per pad; getMapping resets it
     * to 0 before binding each pad.
     */
    public static int boundAxis;
    /**
     * Parallel 24-entry arrays indexed by binding: label, current key code and default key code,
     * with keyboardPressed and keyboardLocked holding live state.
     */
    public static String[] keyboardConfigNames;
    public static int[] keyboardConfig;
    public static int[] keyboardConfigDefaults;
    public static boolean[] keyboardPressed;
    public static boolean[] keyboardLocked;
    /**
     * Next free binding index; bindKey appends here, so more than 24 distinct labels would run
     * past the end of the arrays.
     */
    public static int boundKeys;
    /**
     * Same sharing rule as boundAxis: one button column count for all rows, reset by getMapping
     * per pad.
     */
    public static int boundButtons;

    /**
     * Rebuilds every table, so a second call discards existing bindings, pad slots, their mappings
     * and all pressed state.
     */
    public static final void initGameInput() {
        // Cleared first so that after the switch exactly one device flag is true.
        isTouchscreen = false;
        isKeyboard = false;
        isGamepad = false;
        isMouse = false;

        // Android and iOS start in touch mode; any other application type is treated as desktop
        // with keyboard input.
        switch (Gdx.app.getType()) {
            case Android:
                IS_ANDROID = true;
                GameInput.isTouchscreen();
                break;
            case iOS:
                IS_IOS = true;
                GameInput.isTouchscreen();
                break;
            default:
                isDesktop = true;
                GameInput.isKeyboard();
                break;
        }

        // keyboardPressed and keyboardLocked share this size and are indexed by the values bindKey
        // returns.
        keyboardConfigNames = new String[24];
        keyboardConfig = new int[24];
        keyboardConfigDefaults = new int[24];
        keyboardPressed = new boolean[24];
        keyboardLocked = new boolean[24];
        boundKeys = 0; // no keys bound yet
        // Current and default codes match for the built-in bindings, and the labels are distinct,
        // so these six take indexes 0 to 5 in this order.
        kbLeft = bindKey("Left", Input.Keys.LEFT, Input.Keys.LEFT);
        kbRight = bindKey("Right", Input.Keys.RIGHT, Input.Keys.RIGHT);
        kbUp = bindKey("Up", Input.Keys.UP, Input.Keys.UP);
        kbDown = bindKey("Down", Input.Keys.DOWN, Input.Keys.DOWN);
        kbAction = bindKey("Action", Input.Keys.X, Input.Keys.X);
        kbCancel = bindKey("Cancel", Input.Keys.ESCAPE, Input.Keys.ESCAPE);

        // The any*Pressed loops read both slots even when no controller is connected, so the slots
        // must exist before any query.
        gamepads = new Gamepad[2];
        gamepads[0] = new Gamepad();
        gamepads[1] = new Gamepad();

        // Four rows allow more pads than the two slots initControllers fills.
        gamepadConfigNames = new String[4][24];
        gamepadConfig = new int[4][24];
        gamepadConfigDefaults = new int[4][24];

        // getMapping resets this and boundAxis again for every pad it maps.
        boundButtons = 0; // no keys bound yet

        gamepadAxisConfigNames = new String[4][6];
        gamepadAxisConfig = new int[4][6];
        gamepadAxisConfigDefaults = new int[4][6];

        boundAxis = 0; // no axis bound yet

        Globals.debug("GameInput initialised");
    }

    /**
     * Matches the label case-sensitively among the first boundKeys entries and updates that entry
     * in place, otherwise appends at boundKeys. After initGameInput, bindKey("Action", Keys.Z,
     * Keys.X) finds index 4 and rebinds it, while a new label gets index 6. keyboardPressed is
     * left alone, so a key held during rebinding stays pressed until it is released or
     * resetKeypressed runs.
     */
    public static final int bindKey(String label, int keyCode, int keyCodeDefault) {
        for (int i = 0; i < boundKeys; i++) {
            if (keyboardConfigNames[i].equals(label)) {
                keyboardConfigNames[i] = label;
                keyboardConfig[i] = keyCode;
                keyboardConfigDefaults[i] = keyCodeDefault;

                return i;
            }
        }

        // Captured before the increment, this is the new binding's position.
        int newKey = boundKeys;

        // new key, never bound
        keyboardConfigNames[boundKeys] = label;
        keyboardConfig[boundKeys] = keyCode;
        keyboardConfigDefaults[boundKeys] = keyCodeDefault;

        boundKeys++;
        return newKey;
    }

    /**
     * Same lookup-or-append as bindKey, but the label is searched only in the first boundAxis
     * columns of this pad's row, while boundAxis itself is shared by all rows.
     */
    public static final int bindGamepadAxis(int gamePadID, String label, int axisCode, int axisCodeDefault) {
        for (int i = 0; i < boundAxis; i++) {
            if (gamepadAxisConfigNames[gamePadID][i].equals(label)) {
                gamepadAxisConfigNames[gamePadID][i] = label;
                gamepadAxisConfig[gamePadID][i] = axisCode;
                gamepadAxisConfigDefaults[gamePadID][i] = axisCodeDefault;

                return i;
            }
        }

        int newKey = boundAxis;

        // new axis, never bound
        gamepadAxisConfigNames[gamePadID][boundAxis] = label;
        gamepadAxisConfig[gamePadID][boundAxis] = axisCode;
        gamepadAxisConfigDefaults[gamePadID][boundAxis] = axisCodeDefault;

        boundAxis++;
        return newKey;
    }

    /**
     * A matching label updates only the name and the default, keeping the current code in
     * gamepadConfig; a new label sets both current and default to buttonCode.
     */
    public static final int bindGamepadButton(int gamePadID, String label, int buttonCode) {
        // Locale.ENGLISH keeps the lowercase result independent of the device locale, so "Use" and
        // "use" always land on one binding.
        label = label.toLowerCase(Locale.ENGLISH);

        for (int i = 0; i < boundButtons; i++) {
            if (gamepadConfigNames[gamePadID][i].equals(label)) {
                gamepadConfigNames[gamePadID][i] = label;
                gamepadConfigDefaults[gamePadID][i] = buttonCode;

                return i;
            }
        }

        int newKey = boundButtons;

        // new button, never bound
        gamepadConfigNames[gamePadID][boundButtons] = label;
        gamepadConfig[gamePadID][boundButtons] = buttonCode;
        gamepadConfigDefaults[gamePadID][boundButtons] = buttonCode;

        boundButtons++;
        return newKey;
    }

    /**
     * Each of these four setters turns its own flag on and the other three off, marking the device
     * that gave the latest input.
     */
    public static final void isKeyboard() {
        GameInput.isTouchscreen = false;
        GameInput.isGamepad = false;
        GameInput.isKeyboard = true;
        GameInput.isMouse = false;
    }

    public static final void isGamepad() {
        GameInput.isTouchscreen = false;
        GameInput.isGamepad = true;
        GameInput.isKeyboard = false;
        GameInput.isMouse = false;
    }

    public static final void isTouchscreen() {
        GameInput.isTouchscreen = true;
        GameInput.isGamepad = false;
        GameInput.isKeyboard = false;
        GameInput.isMouse = false;
    }

    public static final void isMouse() {
        GameInput.isMouse = true;
        GameInput.isTouchscreen = false;
        GameInput.isGamepad = false;
        GameInput.isKeyboard = false;
    }

    /**
     * libGDX only delivers events once this processor is registered with Gdx.input, which this
     * class does not do. Mouse and touch handlers return false so other processors in a
     * multiplexer still see those events; the key handlers return true only for keys they handled.
     */
    public static InputProcessor myProcessor = new InputProcessor() {

        @Override
        public boolean touchUp(int screenX, int screenY,
            int pointer, int button) {
            // Button numbers follow libGDX Input.Buttons: 0 left, 1 right, 2 middle; both the
            // pressed and locked flag are cleared so the next click is reported again.
            if (GameInput.isDesktop) {
                hideMouse = 999;

                if (button == 0) {
                    mbLeft = false;
                    mbLeftLocked = false;
                }

                if (button == 1) {
                    mbRight = false;
                    mbRightLocked = false;
                }

                if (button == 2) {
                    mbMid = false;
                    mbMidLocked = false;
                }
            } else {
                // Only pointers 0 to 4 are tracked; touchX and touchY are cleared whichever finger
                // lifts, not only the first.
                if (pointer < 5) {
                    screenTouchX[pointer] = -1;
                    screenTouchY[pointer] = -1;
                }

                touchX = -1;
                touchY = -1;
                // Re-arms the touch that anyButtonX and anyBackPressed consume.
                touchReleased = true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // On desktop a drag is a mouse move with a button held, so it updates the cursor like
            // mouseMoved but does not reapply catchCursor.
            if (GameInput.isDesktop) {
                GameInput.isMouse();
                hideMouse = 999;
                processMouse(screenX, screenY);
            } else {
                GameInput.isTouchscreen();

                if (pointer < 5) {
                    // Rotation 90 maps (x, y) to (y, fullScreenHeight - x) and 270 maps it to
                    // (fullScreenWidth - y, x); with a height of 768, (100, 200) at 90 becomes
                    // (200, 668). Other rotations pass through unchanged.
                    if (IS_IOSPRE8) {
                        int o = Gdx.input.getRotation();

                        switch (o) {
                            case 90: {
                                int ox = screenX;
                                int oy = screenY;
                                screenX = oy;
                                screenY = Render.fullScreenHeight - ox;
                                break;
                            }
                            case 270: {
                                int ox = screenX;
                                int oy = screenY;
                                screenX = Render.fullScreenWidth - oy;
                                screenY = ox;
                                break;
                            }
                        }
                    }

                    // Stored in window pixels; touchX, touchY and mTouch change only when
                    // convertTouchToScreenCoords is called.
                    screenTouchX[pointer] = screenX;
                    screenTouchY[pointer] = screenY;
                }
            }
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (GameInput.isDesktop) {
                GameInput.isMouse();

                // Sets only the pressed flag; touchUp clears pressed and locked together, so a
                // checkLocked query reports each click once.
                if (button == 0) {
                    mbLeft = true;
                }
                if (button == 1) {
                    mbRight = true;
                }
                if (button == 2) {
                    mbMid = true;
                }

                hideMouse = 999;

                processMouse(screenX, screenY);
            } else {
                GameInput.isTouchscreen();

                // Same pointer limit and rotation as touchDragged, so a tap that never drags is
                // still recorded.
                if (pointer < 5) {
                    if (IS_IOSPRE8) {
                        int o = Gdx.input.getRotation();

                        switch (o) {
                            case 90: {
                                int ox = screenX;
                                int oy = screenY;
                                screenX = oy;
                                screenY = Render.fullScreenHeight - ox;
                                break;
                            }
                            case 270: {
                                int ox = screenX;
                                int oy = screenY;
                                screenX = Render.fullScreenWidth - oy;
                                screenY = ox;
                                break;
                            }
                        }
                    }

                    screenTouchX[pointer] = screenX;
                    screenTouchY[pointer] = screenY;
                }
            }
            return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            // Both flags are cleared first so only the latest direction is held, and nothing else
            // in this class clears them; an amountY of 0 leaves both false.
            GameInput.isMouse();

            GameInput.scrollWheelUp = false;
            GameInput.scrollWheelDown = false;

            if (amountY < 0) {
                scrollWheelUp = true;
            } else if (amountY > 0) {
                scrollWheelDown = true;
            }

            return false;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            GameInput.isMouse();

            // Reapplied on every move, so the catch state follows catchCursor without a separate
            // call.
            Gdx.input.setCursorCatched(catchCursor);
            hideMouse = 999;

            processMouse(screenX, screenY);

            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            // Reset on every release, even while blockControls is set or before initialisation.
            GameInput.lastKeyCode = -1;
            GameInput.lastKeyLocked = false;

            // keyboardConfig is null until initGameInput, so key events before initialisation
            // change no flags.
            if (!blockControls && GameInput.keyboardConfig != null) {
                // Arrow keys always drive the kbUI flags, separately from the bound slots below.
                if (keycode == Input.Keys.LEFT) {
                    kbUILeft = false;
                    kbUILeftLocked = false;
                }
                if (keycode == Input.Keys.RIGHT) {
                    kbUIRight = false;
                    kbUIRightLocked = false;
                }
                if (keycode == Input.Keys.UP) {
                    kbUIUp = false;
                    kbUIUpLocked = false;
                }
                if (keycode == Input.Keys.DOWN) {
                    kbUIDown = false;
                    kbUIDownLocked = false;
                }

                // internal keys
                for (int i = 0; i < GameInput.boundKeys; i++) {
                    // The search stops at the first slot with this code, so if two labels share a
                    // key only the lower index is released; true tells libGDX the key was handled.
                    if (keycode == GameInput.keyboardConfig[i]) {
                        GameInput.keyboardPressed[i] = false;
                        GameInput.keyboardLocked[i] = false;

                        // Releasing the Cancel key also releases the back state that
                        // anyBackPressed reads.
                        if (i == GameInput.kbCancel) {
                            GameInput.backPressed = false;
                            GameInput.backLocked = false;
                        }

                        return true;
                    }
                }

                // external keys
                switch (keycode) {
                    // The platform back key is reached only when no bound slot uses its code.
                    case Input.Keys.BACK:
                        GameInput.backPressed = false;
                        GameInput.backLocked = false;
                        return true;
                }
            }

            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            // Always consumes the character, overwriting any unread one, and is not filtered by
            // blockControls.
            keyTyped = character;
            keyTypedNew = true;

            return true;
        }

        @Override
        public boolean keyDown(int keycode) {
            // Recorded before the blockControls check, so lastKeyCode sees every key even while
            // controls are blocked.
            GameInput.lastKeyCode = keycode;

            if (!blockControls && GameInput.keyboardConfig != null) {
                if (keycode == Input.Keys.LEFT) {
                    kbUILeft = true;
                }
                if (keycode == Input.Keys.RIGHT) {
                    kbUIRight = true;
                }
                if (keycode == Input.Keys.UP) {
                    kbUIUp = true;
                }
                if (keycode == Input.Keys.DOWN) {
                    kbUIDown = true;
                }

                // internal keys
                for (int i = 0; i < GameInput.boundKeys; i++) {
                    if (keycode == GameInput.keyboardConfig[i]) {
                        // Only a bound key switches the active device to keyboard; an unbound key
                        // does not.
                        GameInput.isKeyboard();
                        GameInput.keyboardPressed[i] = true;

                        // Cancel sets backPressed but not backLocked, leaving the lock to
                        // anyBackPressed.
                        if (i == GameInput.kbCancel) {
                            GameInput.backPressed = true;
                        }

                        return true;
                    }
                }

                // external keys
                switch (keycode) {
                    case Input.Keys.BACK:
                        GameInput.backPressed = true;
                        return true;
                }
            }

            return false;
        }
    };

    /**
     * Needs initGameInput first because it writes into gamepads. Each call rescans from slot 0 and
     * refills slots in enumeration order; a slot not refilled keeps its old mapping but hashcode
     * -1, and a third mapped controller is classified but gets no slot.
     */
    public static final void initControllers() {
        if (GameInput.ARGUMENT_NOCONTROLLERS) {
            return;
        }

        ControllerMapping pad = null;

        controllersFound = 0;
        gamepads[0].hashcode = -1;
        gamepads[1].hashcode = -1;

        for (com.badlogic.gdx.controllers.Controller controller : Controllers
            .getControllers()) {
            Globals.debug(".....getControllers()");
            pad = null;
            // An empty name or skipFirst gives no mapping. Names are matched by substring in the
            // order below, so a name fitting several patterns takes the first branch, and a name
            // containing "flight" is left without a mapping and takes no slot.
            if (!controller.getName().isEmpty() && !skipFirst) {
                // On Android every named controller gets the same mapping class, whatever its
                // name.
                if (IS_ANDROID) {
                    pad = new GSGamePadAndroid();
                } else {
                    // xbox controllers
                    if (controller.getName().toLowerCase().contains("xbox")
                        || controller.getName().toLowerCase().contains("x-box")
                        || controller.getName().toLowerCase()
                            .contains("gamepad f")) {
                        if (IS_MAC) {
                            pad = new XBoxOSX();
                        } else if (IS_LINUX) {
                            // On Linux a further name substring picks between two mapping classes
                            // of the same family.
                            if (controller.getName().toLowerCase().contains("wireless receiver")) {
                                pad = new XBoxLinuxAlt();
                            } else {
                                pad = new XBoxLinux();
                            }
                        } else {
                            pad = new XBox();
                        }
                    } else if (controller.getName().toLowerCase()
                        .contains("playstation")) {
                        // PS3
                        pad = new PS3();
                    } else if (controller.getName().contains("Wireless Controller")) {

                        // PS4
                        if (IS_MAC) {
                            pad = new PS4OSX();
                        } else {
                            pad = new PS4();
                        }
                    } else if (controller.getName().contains("Pro Ex")) {
                        // PowerA Pro Ex controller
                        pad = new ProExPowerA();
                    } else if (controller.getName().toLowerCase()
                        .contains("flight")) {
                        // joystick
                    } else {
                        // unknown controller
                        Globals.debug(".....unknown controller:" + controller.getName());
                        Gdx.app.log("opdebug", "Unknown controller: "
                            + controller.getName() + " hash:" + controller
                            .hashCode());

                        // With controllersAllowUnknown off, an unmatched controller gets no slot.
                        if (controllersAllowUnknown) {
                            pad = new ControllerMapping();
                            Globals.debug(".....unknown controller allowed");
                        }
                    }
                }
            }

            // controllersFound is both the count so far and the next free slot, so only the first
            // two mapped controllers are stored.
            if ((pad != null) && (controllersFound < 2)) {
                // The controller's hashCode is the key findHashpad uses to route later events back
                // to this slot.
                gamepads[controllersFound].hashcode = controller.hashCode();
                gamepads[controllersFound].mapping = pad;
                gamepads[controllersFound].name = controller.getName();

                // Names containing this substring are replaced by a fixed short name, which
                // axisMoved checks before its dpad fallback.
                if (controller.getName().toLowerCase().contains("moga")) {
                    gamepads[controllersFound].name = "moga";
                }

                Globals.debug(".....controller set:" + controller.getName() + " controllerID:"
                    + controllersFound);

                // Binds this slot's buttons and axes before the count moves on, so getMapping
                // works on the slot just filled.
                getMapping(controllersFound, false);
                controllersFound += 1;
                // The stored controllers share one listener, taken off before it is added so a
                // rescan doesn't add it twice. The handlers find the pad by hash on every event,
                // because findHashpad may swap the slots.
                if (padListener == null) padListener = new ControllerListener() {

                    @Override
                    public boolean ySliderMoved(
                        com.badlogic.gdx.controllers.Controller controller,
                        int sliderIndex,
                        boolean value) {
                        return false;
                    }

                    @Override
                    public boolean xSliderMoved(
                        com.badlogic.gdx.controllers.Controller controller,
                        int sliderIndex,
                        boolean value) {
                        return false;
                    }

                    // Each of the mapping's DPAD directions is compared with the incoming
                    // direction; any direction equal to none of them, center for example, releases
                    // all four dpad buttons.
                    @Override
                    public boolean povMoved(
                        com.badlogic.gdx.controllers.Controller controller,
                        int povCode,
                        PovDirection direction) {
                        if (controller == null) {
                            return false;
                        }

                        int tmpGamepad = GameInput.findHashpad(controller
                            .hashCode());
                        if (tmpGamepad < 0) {
                            return false;
                        }

                        // A press sets only the pressed flag; a release clears pressed and locked,
                        // and only for a button that was down.
                        GameInput.isGamepad();

                        // map pov directions onto the dpad buttons
                        if (direction == gamepads[tmpGamepad].mapping.DPAD_UP) {
                            gamepads[tmpGamepad].buttonPressed[gpUp] = true;
                        } else if (gamepads[tmpGamepad].buttonPressed[gpUp]) {
                            gamepads[tmpGamepad].buttonPressed[gpUp] = false;
                            gamepads[tmpGamepad].buttonLocked[gpUp] = false;
                        }

                        if (direction == gamepads[tmpGamepad].mapping.DPAD_DOWN) {
                            gamepads[tmpGamepad].buttonPressed[gpDown] = true;
                        } else if (gamepads[tmpGamepad].buttonPressed[gpDown]) {
                            gamepads[tmpGamepad].buttonPressed[gpDown] = false;
                            gamepads[tmpGamepad].buttonLocked[gpDown] = false;
                        }

                        if (direction == gamepads[tmpGamepad].mapping.DPAD_LEFT) {
                            gamepads[tmpGamepad].buttonPressed[gpLeft] = true;
                        } else if (gamepads[tmpGamepad].buttonPressed[gpLeft]) {
                            gamepads[tmpGamepad].buttonPressed[gpLeft] = false;
                            gamepads[tmpGamepad].buttonLocked[gpLeft] = false;
                        }

                        if (direction == gamepads[tmpGamepad].mapping.DPAD_RIGHT) {
                            gamepads[tmpGamepad].buttonPressed[gpRight] = true;
                        } else if (gamepads[tmpGamepad].buttonPressed[gpRight]) {
                            gamepads[tmpGamepad].buttonPressed[gpRight] = false;
                            gamepads[tmpGamepad].buttonLocked[gpRight] = false;
                        }

                        return false;
                    }

                    @Override
                    public void disconnected(
                        com.badlogic.gdx.controllers.Controller controller) {
                    }

                    @Override
                    public void connected(
                        com.badlogic.gdx.controllers.Controller controller) {
                    }

                    @Override
                    public boolean accelerometerMoved(
                        com.badlogic.gdx.controllers.Controller controller,
                        int accelerometerIndex,
                        Vector3 accelerometerData) {
                        return false;
                    }

                    @Override
                    public boolean buttonUp(
                        com.badlogic.gdx.controllers.Controller controller,
                        int buttonCode) {
                        // Reset before the null and slot checks, so a release from any listened
                        // controller clears it.
                        GameInput.lastGamepadButton = -1;
                        GameInput.lastGamepadButtonLocked = false;

                        if (controller == null) {
                            return false;
                        }

                        int tmpGamepad = GameInput.findHashpad(controller
                            .hashCode());

                        if (tmpGamepad < 0) {
                            return false;
                        }

                        // Reached for any matched controller, so even an unbound button release
                        // switches the device to gamepad.
                        GameInput.isGamepad();

                        // The first column whose stored code matches is released and the event
                        // reported as handled.
                        for (int i = 0; i <= GameInput.boundButtons; i++) {
                            if (buttonCode == GameInput.gamepadConfig[tmpGamepad][i]) {
                                gamepads[tmpGamepad].buttonPressed[i] = false;
                                gamepads[tmpGamepad].buttonLocked[i] = false;
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean buttonDown(
                        com.badlogic.gdx.controllers.Controller controller,
                        int buttonCode) {
                        if (controller == null) {
                            return false;
                        }

                        // Set after the null check but before the slot lookup, so presses are
                        // recorded even from a controller that no longer matches a slot.
                        GameInput.lastGamepadButton = buttonCode;
                        int tmpGamepad = GameInput.findHashpad(controller
                            .hashCode());

                        if (tmpGamepad < 0) {
                            return false;
                        }

                        GameInput.isGamepad();

                        for (int i = 0; i <= GameInput.boundButtons; i++) {
                            if (buttonCode == GameInput.gamepadConfig[tmpGamepad][i]) {
                                // Only pressed is set; the lock from an earlier hold was cleared
                                // by buttonUp.
                                gamepads[tmpGamepad].buttonPressed[i] = true;
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean axisMoved(
                        com.badlogic.gdx.controllers.Controller controller,
                        int axisCode,
                        float axisValue) {
                        if (controller == null) {
                            return false;
                        }

                        int tmpGamepad = GameInput.findHashpad(controller
                            .hashCode());
                        if (tmpGamepad < 0) {
                            return false;
                        }

                        // libGDX axis values run from -1 to 1, so this gives -128 to 128: 0.5
                        // becomes 64, while 0.25 becomes 32, falls inside the default deadzone of
                        // 40 and is zeroed.
                        axisValue *= 128;

                        if ((axisValue > -GameInput.deadzone1)
                            && (axisValue < GameInput.deadzone1)) {
                            axisValue = 0;
                        }

                        // Called after deadzone zeroing, so even a small stick movement switches
                        // the device to gamepad.
                        GameInput.isGamepad();

                        for (int i = 0; i <= GameInput.boundAxis; i++) {
                            if (axisCode == GameInput.gamepadAxisConfig[tmpGamepad][i]) {
                                // Cast to int, truncating toward zero. The axis lock clears only
                                // when the value returns inside the deadzone, so a stick pushed to
                                // -100 and eased to -60 is not reported twice by anyLeftPressed.
                                gamepads[tmpGamepad].axis[i] = (int) axisValue;

                                if ((axisValue > -GameInput.deadzone1)
                                    && (axisValue < GameInput.deadzone1)) {
                                    gamepads[tmpGamepad].axisLocked[i] = false;
                                }

                                return true;
                            }
                        }

                        // unbound axes on Android act as dpad directions
                        if (IS_ANDROID && gamepads[tmpGamepad].name != "moga") {
                            // Codes 8 and 4 drive right and left, 9 and 5 drive down and up: a
                            // positive value presses right or down, a negative one left or up, and
                            // 0 releases both. Only pressed flags change here.
                            if ((axisCode == 8)
                                || (axisCode == 4)) {
                                if (axisValue > 0) {
                                    gamepads[tmpGamepad].buttonPressed[gpRight] = true;
                                } else {
                                    gamepads[tmpGamepad].buttonPressed[gpRight] = false;
                                }

                                if (axisValue < 0) {
                                    gamepads[tmpGamepad].buttonPressed[gpLeft] = true;
                                } else {
                                    gamepads[tmpGamepad].buttonPressed[gpLeft] = false;
                                }
                            }

                            if ((axisCode == 9)
                                || (axisCode == 5)) {
                                if (axisValue > 0) {
                                    gamepads[tmpGamepad].buttonPressed[gpDown] = true;
                                } else {
                                    gamepads[tmpGamepad].buttonPressed[gpDown] = false;
                                }

                                if (axisValue < 0) {
                                    gamepads[tmpGamepad].buttonPressed[gpUp] = true;
                                } else {
                                    gamepads[tmpGamepad].buttonPressed[gpUp] = false;
                                }
                            }
                        }

                        return false;
                    }
                };
                controller.removeListener(padListener);
                controller.addListener(padListener);
            }
        }
    }

    /**
     * While the cursor is caught, positions are clamped into 1..size-2 so they always pass the
     * check below; otherwise a position on the outer pixel or outside the window is ignored and
     * the cursor keeps its last value. With a width of 1280, x = 1279 becomes 1278 when caught and
     * is dropped when not.
     */
    private static final void processMouse(int screenX, int screenY) {
        if (Gdx.input.isCursorCatched()) {
            if (screenX < 1) {
                screenX = 1;
            }
            if (screenY < 1) {
                screenY = 1;
            }
            if (screenX > (Render.fullScreenWidth - 2)) {
                screenX = (Render.fullScreenWidth - 2);
            }
            if (screenY > (Render.fullScreenHeight - 2)) {
                screenY = (Render.fullScreenHeight - 2);
            }
        }

        if ((screenX >= 1) && (screenY >= 1) && (screenX <= (Render.fullScreenWidth - 2))
            && (screenY <= (Render.fullScreenHeight - 2))) {
            cursorXOrig = screenX;
            cursorYOrig = screenY;
            // The 4-pixel shift in the conversion can push small values below 1, which is why the
            // clamp follows; raw x = 2 in a 1280-wide window with a render width of 320 gives 0,
            // then -4, then 1.
            convertMouseToScreenCoords();

            if (cursorX < 1) {
                cursorX = 1;
            }
            if (cursorY < 1) {
                cursorY = 1;
            }
        }
    }

    /**
     * Scales raw window pixels to the render size by percentage, truncating before the shift: a
     * raw x of 640 in a 1280-wide window with Render.width 320 gives 3.2 * 50 = 160, then 156.
     */
    public static final void convertMouseToScreenCoords() {
        // adjust to internal resolution
        cursorX = (int) (Render.width / 100f * (100f / Render.fullScreenWidth * cursorXOrig));
        cursorX -= 4;

        cursorY = (int) (Render.height / 100f * (100f / Render.fullScreenHeight * cursorYOrig));
        cursorY -= 4;
    }

    /**
     * The handlers never call this, so touchX, touchY and mTouch are current only after a caller
     * runs it. touchX keeps fractions; after touchUp, screenTouchX[0] is -1 and touchX becomes a
     * small negative such as -0.25, still failing the positive checks.
     */
    public static final void convertTouchToScreenCoords() {
        touchX = Render.width / 100f
            * (100f / Render.fullScreenWidth * screenTouchX[0]);
        touchY = Render.height / 100f
            * (100f / Render.fullScreenHeight * screenTouchY[0]);

        // Covers all six slots including lifted ones at -1, which truncate to 0 (for example (int)
        // -0.25), so mTouch cannot tell a lifted finger from the corner; check screenTouchX for -1
        // instead.
        for (int i = 0; i < screenTouchX.length; i++) {
            mTouchX[i] = (int) (Render.width / 100f * (100f
                / Render.fullScreenWidth * screenTouchX[i]));
            mTouchY[i] = (int) (Render.height / 100f * (100f
                / Render.fullScreenHeight * screenTouchY[i]));
        }
    }

    /**
     * Finds the slot whose stored controller hash matches, skipping slots with no pad or no
     * mapping. The first pad to send a matched event is swapped into slot 0 with its button and
     * axis config rows, and 0 is returned.
     * firstDeviceSet is private and never reset, so this swap happens at most once per run.
     * Listeners look the pad up by hash on every event, so they stay correct after the swap.
     */
    private static final int findHashpad(int hashCode) {
        for (int i = 0; i < gamepads.length; i++) {
            if ((gamepads[i] != null) && (gamepads[i].mapping != null) && (gamepads[i].hashcode == hashCode)) {
                // if this is the first control, and it's not in first slot
                if (!firstDeviceSet) {
                    // first control input received
                    if (i != 0) {
                        Gamepad tmpPad = gamepads[0];
                        gamepads[0] = gamepads[i];
                        gamepads[i] = tmpPad;
                        // Config rows move with their pads so gamepadConfig[0] and
                        // gamepadAxisConfig[0] keep describing gamepads[0]; the name and default
                        // rows stay where they are.
                        int[] tmpConfig = gamepadConfig[0];
                        gamepadConfig[0] = gamepadConfig[i];
                        gamepadConfig[i] = tmpConfig;
                        tmpConfig = gamepadAxisConfig[0];
                        gamepadAxisConfig[0] = gamepadAxisConfig[i];
                        gamepadAxisConfig[i] = tmpConfig;
                    }

                    firstDeviceSet = true;
                    return 0;
                }

                return i;
            }
        }

        return -1;
    }

    /**
     * Sources are tried in order (arrow key, bound Left key, each pad's dpad-left, each pad's left
     * stick x below -80) and the first that answers wins. checkLocked skips locked sources,
     * setLocked locks the one that answered, so (true, true) each frame gives one true per hold.
     */
    public static final boolean anyLeftPressed(boolean checkLocked, boolean setLocked) {
        // Either keyboard source locks both together, so holding the arrow and a rebound Left key
        // counts as one press.
        if ((GameInput.kbUILeft && (!GameInput.kbUILeftLocked || !checkLocked))
            || (GameInput.keyboardPressed[GameInput.kbLeft] && (!GameInput.keyboardLocked[GameInput.kbLeft] || !checkLocked))) {
            if (setLocked) {
                GameInput.kbUILeftLocked = true;
                GameInput.keyboardLocked[GameInput.kbLeft] = true;
            }
            return true;
        }

        for (int i = 0; i < GameInput.gamepads.length; i++) {
            if (GameInput.gamepads[i].buttonPressed[gpLeft]) {
                if (!GameInput.gamepads[i].buttonLocked[gpLeft]
                    || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].buttonLocked[gpLeft] = true;
                    }
                    return true;
                }
            }
            // 80 on the -128..128 scale is about 62% of travel, well past the deadzone of 40.
            if (GameInput.gamepads[i].axis[gpAxisX1] < -80) {
                if (!GameInput.gamepads[i].axisLocked[gpAxisX1] || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].axisLocked[gpAxisX1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as anyLeftPressed, for the right arrow, the bound Right key, dpad-right or a left
     * stick x above 80.
     */
    public static final boolean anyRightPressed(boolean checkLocked, boolean setLocked) {
        if ((GameInput.kbUIRight && (!GameInput.kbUIRightLocked || !checkLocked))
            || (GameInput.keyboardPressed[GameInput.kbRight] && (!GameInput.keyboardLocked[GameInput.kbRight] || !checkLocked))) {
            if (setLocked) {
                GameInput.kbUIRightLocked = true;
                GameInput.keyboardLocked[GameInput.kbRight] = true;
            }
            return true;
        }

        for (int i = 0; i < GameInput.gamepads.length; i++) {
            if (GameInput.gamepads[i].buttonPressed[gpRight]) {
                if (!GameInput.gamepads[i].buttonLocked[gpRight]
                    || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].buttonLocked[gpRight] = true;
                    }
                    return true;
                }
            }
            if (GameInput.gamepads[i].axis[gpAxisX1] > 80) {
                if (!GameInput.gamepads[i].axisLocked[gpAxisX1]
                    || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].axisLocked[gpAxisX1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as anyLeftPressed, for the up arrow, the bound Up key, dpad-up or a left stick y
     * below -80.
     */
    public static final boolean anyUpPressed(boolean checkLocked, boolean setLocked) {
        if (GameInput.kbUIUp && (!GameInput.kbUIUpLocked || !checkLocked)
            || GameInput.keyboardPressed[GameInput.kbUp] && (!GameInput.keyboardLocked[GameInput.kbUp] || !checkLocked)) {
            if (setLocked) {
                GameInput.kbUIUpLocked = true;
                GameInput.keyboardLocked[GameInput.kbUp] = true;
            }
            return true;
        }

        for (int i = 0; i < GameInput.gamepads.length; i++) {
            if (GameInput.gamepads[i].buttonPressed[gpUp]) {
                if (!GameInput.gamepads[i].buttonLocked[gpUp] || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].buttonLocked[gpUp] = true;
                    }
                    return true;
                }
            }
            if (GameInput.gamepads[i].axis[gpAxisY1] < -80) {
                if (!GameInput.gamepads[i].axisLocked[gpAxisY1] || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].axisLocked[gpAxisY1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as anyLeftPressed, for the down arrow, the bound Down key, dpad-down or a left
     * stick y above 80.
     */
    public static final boolean anyDownPressed(boolean checkLocked, boolean setLocked) {
        if (GameInput.kbUIDown && (!GameInput.kbUIDownLocked || !checkLocked)
            || GameInput.keyboardPressed[GameInput.kbDown] && (!GameInput.keyboardLocked[GameInput.kbDown] || !checkLocked)) {
            if (setLocked) {
                GameInput.kbUIDownLocked = true;
                GameInput.keyboardLocked[GameInput.kbDown] = true;
            }
            return true;
        }

        for (int i = 0; i < GameInput.gamepads.length; i++) {
            if (GameInput.gamepads[i].buttonPressed[gpDown]) {
                if (!GameInput.gamepads[i].buttonLocked[gpDown] || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].buttonLocked[gpDown] = true;
                    }
                    return true;
                }
            }
            if (GameInput.gamepads[i].axis[gpAxisY1] > 80) {
                if (!GameInput.gamepads[i].axisLocked[gpAxisY1] || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[i].axisLocked[gpAxisY1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answers for confirm input, checking kbUISelect, the bound Action key, a touch, the left
     * mouse button and each pad's gpButtonA, in that order, with the same lock rules as the
     * direction checks.
     */
    public static final boolean anyButtonX(boolean checkLocked, boolean setLocked) {
        if (GameInput.kbUISelect && (!GameInput.kbUISelectLocked || !checkLocked)) {
            if (setLocked) {
                GameInput.kbUISelectLocked = true;
            }
            return true;
        }

        if (GameInput.keyboardPressed[GameInput.kbAction] && (!GameInput.keyboardLocked[GameInput.kbAction] || !checkLocked)) {
            if (setLocked) {
                GameInput.keyboardLocked[GameInput.kbAction] = true;
            }
            return true;
        }

        // A touch counts only while touchX and touchY are positive; its lock is touchReleased,
        // which setLocked clears and only touchUp restores, so without checkLocked a held touch
        // answers every call.
        if ((touchX > 0) && (touchY > 0) && (touchReleased || !checkLocked)) {
            if (setLocked) {
                touchReleased = false;
            }
            return true;
        }

        if (GameInput.mbLeft && (!GameInput.mbLeftLocked || !checkLocked)) {
            if (setLocked) {
                GameInput.mbLeftLocked = true;
            }
            return true;
        }

        // check if any controller pressed buttons
        for (int o = 0; o < GameInput.gamepads.length; o++) {
            if (GameInput.gamepads[o].buttonPressed[GameInput.gpButtonA]) {
                if (!GameInput.gamepads[o].buttonLocked[GameInput.gpButtonA]
                    || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[o].buttonLocked[GameInput.gpButtonA] = true;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks the back state, then each pad's gpButtonB, then a touch in the bottom-right 48 by 48
     * render pixels.
     */
    public static final boolean anyBackPressed(boolean checkLocked, boolean setLocked) {
        if (GameInput.backPressed && (!GameInput.backLocked || !checkLocked)) {
            if (setLocked) {
                GameInput.backLocked = true;
            }
            return true;
        }

        // check if any controller pressed buttons
        for (int o = 0; o < GameInput.gamepads.length; o++) {
            if (GameInput.gamepads[o].buttonPressed[GameInput.gpButtonB]) {
                if (!GameInput.gamepads[o].buttonLocked[GameInput.gpButtonB]
                    || !checkLocked) {
                    if (setLocked) {
                        GameInput.gamepads[o].buttonLocked[GameInput.gpButtonB] = true;
                    }
                    return true;
                }
            }
        }

        // check for touch in backscreen
        if (touchReleased && (touchX >= Render.width - 48)
            && (touchY >= Render.height - 48)) {
            // This touch source is gated by touchReleased even when checkLocked is false;
            // setLocked false leaves it true. With a render size of 320 by 240 the area is x >=
            // 272, y >= 192.
            touchReleased = !setLocked;
            return true;
        }

        return false;
    }

    /**
     * Needs initGameInput first. Clears all 24 keyboard slots and the arrow flags, but leaves the
     * arrow Locked flags, mouse, touch, back and gamepad state as they are.
     */
    public static final void resetKeypressed() {
        for (int o = 0; o < keyboardPressed.length; o++) {
            keyboardPressed[o] = false;
            keyboardLocked[o] = false;
        }

        kbUILeft = false;
        kbUIRight = false;
        kbUIUp = false;
        kbUIDown = false;
    }

    /**
     * Needs a non-null mapping in the slot. Resets the shared counters to 0, so the label search
     * in the bind methods finds nothing, every binding is appended, and each current code is set
     * back to the mapping's value; buttons take columns 0 to 8 and axes 0 to 3. resetDefaults only
     * stops the listener call.
     */
    public static final void getMapping(int controllerID, boolean resetDefaults) {
        boundButtons = 0;
        boundAxis = 0;

        // ACTION
        gpButtonA = bindGamepadButton(controllerID, "use", gamepads[controllerID].mapping.BUTTON_A);
        gpButtonB = bindGamepadButton(controllerID, "back/cancel", gamepads[controllerID].mapping.BUTTON_B);
        gpButtonX = bindGamepadButton(controllerID, "jump", gamepads[controllerID].mapping.BUTTON_X);
        gpButtonY = bindGamepadButton(controllerID, "inventory", gamepads[controllerID].mapping.BUTTON_Y);

        // OPTIONS
        gpOption = bindGamepadButton(controllerID, "options", gamepads[controllerID].mapping.BUTTON_BACK);

        // MOVEMENT
        gpDown = bindGamepadButton(controllerID, "dpad-down", gamepads[controllerID].mapping.BUTTON_DPAD_DOWN);
        gpRight = bindGamepadButton(controllerID, "dpad-right", gamepads[controllerID].mapping.BUTTON_DPAD_RIGHT);
        gpLeft = bindGamepadButton(controllerID, "dpad-left", gamepads[controllerID].mapping.BUTTON_DPAD_LEFT);
        gpUp = bindGamepadButton(controllerID, "dpad-up", gamepads[controllerID].mapping.BUTTON_DPAD_UP);

        gpAxisX1 = bindGamepadAxis(controllerID, "left stick-x", gamepads[controllerID].mapping.AXIS_LX, gamepads[controllerID].mapping.AXIS_LX);
        gpAxisY1 = bindGamepadAxis(controllerID, "left stick-y", gamepads[controllerID].mapping.AXIS_LY, gamepads[controllerID].mapping.AXIS_LY);
        gpAxisX2 = bindGamepadAxis(controllerID, "right stick-x", gamepads[controllerID].mapping.AXIS_RX, gamepads[controllerID].mapping.AXIS_RX);
        gpAxisY2 = bindGamepadAxis(controllerID, "right stick-y", gamepads[controllerID].mapping.AXIS_RY, gamepads[controllerID].mapping.AXIS_RY);

        if ((myGamepadListener != null) && !resetDefaults) {
            myGamepadListener.onNewGamepadMapping();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public static final void setListener(GameInputGamepadListener nListener) {
        myGamepadListener = nListener;
    }

    /**
     * Returns myDefault when the mapping has no visual table, the button index as text when the
     * current code is negative, and otherwise the table entry at that code; a current code of 3
     * returns visualKeyMapping[3], so the table must cover every code in use.
     */
    public static final String getVisualMapping(int gamePadID, int buttonID, String myDefault) {
        if (gamepads[gamePadID].mapping.visualKeyMapping == null) {
            return myDefault;
        }
        if (gamepadConfig[gamePadID][buttonID] < 0) {
            return Integer.toString(buttonID);
        }
        return gamepads[gamePadID].mapping.visualKeyMapping[gamepadConfig[gamePadID][buttonID]];
    }
}
