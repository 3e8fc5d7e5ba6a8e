package com.galsaria.controller;

// MINIMAL FORM (build issue): the settings issue gives this pad its own codes.
public class XBox extends ControllerMapping {
}
