package com.galsaria.meganoid.worldgenerator;

// MINIMAL FORM (build issue): the levels issue replaces this class.
public class WGCell {
	public static int[][] room0 = new int[0][80];
	public static int[][] room1 = new int[0][80];
	public static int[][] room2 = new int[0][80];
	public static int[][] room3 = new int[0][80];
	public static int[][] room4 = new int[0][80];
	public static int[][] room5 = new int[0][80];
}
