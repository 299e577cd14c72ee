/*
 * Commands for audio playback, with a separate Tahfeez set of the same five actions.
 */
package com.torrador.quran.v3.service.objects;

/**
 * Sound Commands
 *
 */
public enum SoundCommand
{
	play,
	pause,
	stop,
	prev,
	next,
	
	playTahfeez,
	pauseTahfeez,
	stopTahfeez,
	prevTahfeez,
	nextTahfeez;


}
