/*
 * Stand-in for the handset API class MediaPlayer (Vodafone v10 media), which no registry serves.
 * The game declares a field of this type and calls nothing on it.
 */
package com.vodafone.v10.system.media;

public class MediaPlayer {
}
