package com.galsaria.controller;

/**
 * A DualShock 4 on macOS, read by GLFW as a HID device with its elements sorted by usage. The HID
 * usages put buttons and axes in the same order as DirectInput does on Windows: buttons square,
 * cross, circle, triangle, L1, R1, L2, R2, share, options, L3, R3, PS, touchpad, then the hat's
 * four buttons (up, right, down, left); axes left x, left y, right x (Z), L2 (Rx), R2 (Ry),
 * right y (Rz). The d-pad is hat 0.
 */
public class PS4OSX extends PS4 {
}
