package com.galsaria.controller;

/**
 * A PowerA Pro Ex, a wired pad speaking the Xbox 360 protocol. XInput (Windows) and xpad (Linux)
 * name it as an Xbox pad, so it only reaches this mapping under its own product name, which the
 * macOS 360 controller driver passes on; that driver gives it the Xbox 360 HID layout of XBoxOSX:
 * buttons A, B, X, Y, LB, RB, left stick, right stick, start, back, guide, d-pad up, down, left,
 * right; axes left x, left y, left trigger, right x, right y, right trigger.
 */
public class ProExPowerA extends XBoxOSX {
}
