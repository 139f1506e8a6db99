/*
 * Mutable holder for a sound's display title and its audio and image names; MainActivity creates
 * one per entry in its names array.
 */
package com.mivitix.silviosounds;

public class Sound {

    String audio;
    String image;
    String title;

    /**
     * Arguments come in the order title, audio, image, unlike the field order.
     */
    public Sound(String title, String audio, String image) {
        this.title = title;
        this.audio = audio;
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
