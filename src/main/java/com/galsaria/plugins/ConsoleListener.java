/*
 * An empty base class to subclass. Instances added through registerCommandListener get
 * onProcessCommand for every valid line.
 */
package com.galsaria.plugins;

/**
 * Receives each console line whose command is registered and whose arguments passed their
 * checks, split into tokens (tokens[0] is the command word).
 */
public class ConsoleListener {
	public void onProcessCommand(String[] tokens) {
	}
}
