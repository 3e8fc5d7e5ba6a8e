package com.galsaria.plugins;

// MINIMAL FORM (build issue): the console issue replaces this class.
public class Console {
	public String VERSION() { return "console"; }
	public void initConsole() {}
	public void bind(String word, int value) {}
	public int registerCommand(String name, String usage, String description, int[] argTypes) { return -1; }
	public void setCommandRange(int id, int argIndex, int min, int max) {}
	public void registerCommandListener(ConsoleListener listener) {}
	public int getCommandID(String word) { return -1; }
	public int getInteger(String token) { return 0; }
	public boolean isConsoleActive() { return false; }
	public void update() {}
	public void render() {}
}
