package com.galsaria.utils;

import com.badlogic.gdx.assets.AssetManager;

// MINIMAL FORM (build issue): the menus issue replaces this class.
public class Audio {
	public static final int FX_SPLASH=0, FX_UIAPPEAR=1, FX_UISELECT=2, FX_UIDISAPPEAR=3, FX_WALLEXPLODE=4, FX_EXPLODE=5,
		FX_SHOOT=6, FX_SHOOTLASER=7, FX_PLATFORMLAND=8, FX_HOSTILEDETECTED=9, FX_CRITTERMOVE=10, FX_BOTMOVE=11, FX_ALIENGOO=12;
	public static int MusicVolume, SoundVolume;
	public static boolean useMusic, useSFX;

	public static final void preLoadassets(AssetManager manager) {}
	public static final void initSounds(AssetManager manager, boolean on) {}
	public static final void playSound(int id) {}
	public static final void playSoundPitched(int id) {}
	public static final void getMusic(int track) {}
	public static final void playBackgroundMusic() {}
	public static final void stopBackgroundMusic() {}
	public static final void setMusicVolumes(int volume, boolean apply) {}
	public static final void updateVolumes() {}
	public static final void playLoop(int i) {}
	public static final void stopLoop(int i) {}
	public static final void resetLoops() {}
}
