/*
 * Kinds of media an item can be: video, photo or audio.
 */
package cysanex.videotomp3.data;

public enum MediaType {
    VIDEO, PHOTO, AUDIO
}
