package com.galsaria.controller;

// MINIMAL FORM (build issue): the settings issue gives this pad its own codes.
public class PS3 extends ControllerMapping {
}
