/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. The phone's tone player is a
 * device: this accepts the tune and makes no sound.
 */
package com.nokia.mid.sound;

public class Sound{

public static final int FORMAT_TONE=1;

public Sound(byte[] data, int type)
{
}

/**
 * Plays nothing, unlike Nokia's Sound, which plays the tune.
 */
public void play(int loop)
{
}

public void stop()
{
}
}
