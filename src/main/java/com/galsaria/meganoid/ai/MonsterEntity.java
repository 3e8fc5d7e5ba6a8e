package com.galsaria.meganoid.ai;

// MINIMAL FORM (build issue): the monsters issues replace this class.
public class MonsterEntity extends EntitySprite {
	public static final int[][] properties = new int[53][4];
}
