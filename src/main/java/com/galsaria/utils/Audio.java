/*
 * Maps the FX_ ids, loop slots and track numbers onto sound files, and wraps libGDX Sound and
 * Music playback behind static calls. preLoadassets queues the files, the asset manager loads
 * them, then initSounds fetches them. Until then the arrays stay null and every call returns at
 * once. useSFX and SoundVolume are read on every sound call. Music playback is brought in line
 * with musicWanted, useMusic and MusicVolume by updateVolumes, so getMusic only picks a track, and
 * playBackgroundMusic or the next updateVolumes starts it.
 */
package com.galsaria.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galsaria.meganoid.Globals;

/**
 * Sound effects, looping effects and background music, loaded through the AssetManager while the
 * loading bar runs. Until initSounds has taken them out of the manager every call is silent.
 * Volumes run from 0 to 100.
 */
public class Audio {
	/**
	 * Each value indexes soundFiles and sounds, so the order of the constants and of the file
	 * names must match.
	 */
	public static final int FX_SPLASH=0, FX_UIAPPEAR=1, FX_UISELECT=2, FX_UIDISAPPEAR=3, FX_WALLEXPLODE=4, FX_EXPLODE=5,
		FX_SHOOT=6, FX_SHOOTLASER=7, FX_PLATFORMLAND=8, FX_HOSTILEDETECTED=9, FX_CRITTERMOVE=10, FX_BOTMOVE=11, FX_ALIENGOO=12;
	/**
	 * Both run 0..100 and are divided by 100 into libGDX's 0..1 volume.
	 */
	public static int MusicVolume, SoundVolume;
	public static boolean useMusic, useSFX;

	// one file per FX_ constant, in their order
	private static final String[] soundFiles = {
			"fx_splash.wav", "fx_uiappear.wav", "fx_uiselect.wav", "fx_uidisappear.wav", "fx_wallexplode.wav",
			"fx_explode.wav", "fx_shoot.wav", "fx_shootlaser.wav", "fx_platformland.wav", "fx_hostiledetected.wav",
			"fx_crittermove.wav", "fx_botmove.wav", "fx_aliengoo.wav"
	};
	// loops by playLoop id: 0 laser, 2 elevator, 3 jetpack (nothing plays loop 1)
	private static final String[] loopFiles = {"loop_laser.wav", null, "loop_elevator.wav", "loop_jetpack.wav"};
	// [0] title, [1..7] world settings, [8] the radio tune (track 99)
	private static final String[] musicFiles = {
			"music_title.wav", "music_world1.wav", "music_world2.wav", "music_world3.wav", "music_world4.wav",
			"music_world5.wav", "music_world6.wav", "music_world7.wav", "music_radio.wav"
	};

	private static Sound[] sounds;
	private static Sound[] loops;
	/**
	 * One Sound.loop id per loop slot; -1 marks a slot that is not playing.
	 */
	private static final long[] loopIDs = {-1, -1, -1, -1};
	private static Music[] tracks;
	/**
	 * The selected track, or null until getMusic has run with tracks loaded.
	 */
	private static Music currentMusic;
	// set by playBackgroundMusic, cleared by stopBackgroundMusic: the music should be heard
	private static boolean musicWanted;

	public static final void preLoadassets(AssetManager manager) {
		// This only queues the files; they load as the manager updates, and initSounds must wait
		// until loading has finished.
		for (String file : soundFiles) manager.load(file, Sound.class);
		for (String file : loopFiles) {
			if (file != null) manager.load(file, Sound.class);
		}
		for (String file : musicFiles) manager.load(file, Music.class);
	}

	/**
	 * Takes the loaded files out of the manager; with on false the game stays silent.
	 */
	public static final void initSounds(AssetManager manager, boolean on) {
		// Leaving the arrays null makes every later call a no-op.
		if (!on) return;
		sounds = new Sound[soundFiles.length];
		for (int i = 0; i < soundFiles.length; i++) sounds[i] = manager.get(soundFiles[i], Sound.class);
		loops = new Sound[loopFiles.length];
		for (int i = 0; i < loopFiles.length; i++) {
			if (loopFiles[i] != null) loops[i] = manager.get(loopFiles[i], Sound.class);
		}
		tracks = new Music[musicFiles.length];
		for (int i = 0; i < musicFiles.length; i++) {
			tracks[i] = manager.get(musicFiles[i], Music.class);
			// Every track loops, so background music never ends on its own.
			tracks[i].setLooping(true);
		}
	}

	public static final void playSound(int id) {
		if (sounds == null || !useSFX) return;
		// id must be an FX_ value; anything else is outside the array and throws.
		sounds[id].play(SoundVolume / 100f);
	}

	/**
	 * Plays at a pitch up to 10% off either way, so repeated effects don't sound the same.
	 */
	public static final void playSoundPitched(int id) {
		if (sounds == null || !useSFX) return;
		float pitch = 0.9f + Globals.getRandomForcedUnseeded(21) / 100f;
		sounds[id].play(SoundVolume / 100f, pitch, 0);
	}

	/**
	 * Selects the background track: 0 title, 1..7 the world settings, 99 the radio tune. Any other
	 * number selects the title track. A change stops the old track; play starts the new one.
	 */
	public static final void getMusic(int track) {
		if (tracks == null) return;
		int index = 0;
		if (track == 99) {
			// Example: 99 gives index 8, 3 gives index 3, and 12 stays at index 0.
			index = 8;
		} else if (track >= 1 && track <= 7) {
			index = track;
		}

		// Choosing the track already selected keeps it playing where it is. A newly chosen track
		// stays stopped until updateVolumes starts it.
		if (currentMusic != tracks[index]) {
			if (currentMusic != null) currentMusic.stop();
			currentMusic = tracks[index];
		}
	}

	public static final void playBackgroundMusic() {
		musicWanted = true;
		updateVolumes();
	}

	/**
	 * Pauses the track, so the next playBackgroundMusic resumes it where it stopped.
	 */
	public static final void stopBackgroundMusic() {
		musicWanted = false;
		if (currentMusic != null) currentMusic.pause();
	}

	/**
	 * Sets the music volume (0..100); apply puts it on the playing track now rather than on the
	 * next frame.
	 */
	public static final void setMusicVolumes(int volume, boolean apply) {
		MusicVolume = volume;
		if (apply) updateVolumes();
	}

	/**
	 * Runs every frame: keeps the track's volume and playing state in step with MusicVolume and
	 * useMusic, and silences the loops once useSFX is off.
	 */
	public static final void updateVolumes() {
		if (currentMusic != null) {
			// The volume is set before play, so a track starts at the current volume.
			currentMusic.setVolume(MusicVolume / 100f);
			// At zero volume the track is paused rather than played silently, so it resumes at the
			// same point when the volume returns.
			if (useMusic && musicWanted && MusicVolume > 0) {
				if (!currentMusic.isPlaying()) currentMusic.play();
			} else if (currentMusic.isPlaying()) {
				currentMusic.pause();
			}
		}
		// Turning effects off stops the loops, which would not end on their own.
		if (!useSFX) resetLoops();
	}

	/**
	 * Starts loop i unless it already runs. The callers call it every frame the loop should be
	 * heard and stopLoop on the others.
	 */
	public static final void playLoop(int i) {
		// A slot that already holds an id is skipped, so calling this every frame starts the loop
		// only once. If Sound.loop fails it returns -1, the slot stays free and a later call tries
		// again.
		if (loops == null || loops[i] == null || !useSFX || loopIDs[i] != -1) return;
		// The loop keeps the volume it started with; later SoundVolume changes reach it only after
		// a restart.
		loopIDs[i] = loops[i].loop(SoundVolume / 100f);
	}

	public static final void stopLoop(int i) {
		// Stopping an idle slot does nothing, so callers may stop every frame.
		if (loops == null || loops[i] == null || loopIDs[i] == -1) return;
		loops[i].stop(loopIDs[i]);
		loopIDs[i] = -1;
	}

	public static final void resetLoops() {
		for (int i = 0; i < loopIDs.length; i++) stopLoop(i);
	}
}
