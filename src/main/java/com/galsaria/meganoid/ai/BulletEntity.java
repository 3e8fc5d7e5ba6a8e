package com.galsaria.meganoid.ai;

// MINIMAL FORM (build issue): the item-use issue replaces this class.
public class BulletEntity extends EntitySprite {
}
