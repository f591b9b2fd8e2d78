/*
 * Immutable video playback options for sound, autoplay and a label text, made through a builder. A
 * new Builder starts muted, with autoplay on and an empty label. Setters override these values,
 * and build() copies them into a new instance. The instance's own build() goes the other way: it
 * returns a Builder preloaded with the instance's values, so a changed copy can be made.
 */
package com.qihoo.ak.info;

public final class AkVideoOption {
    private final boolean mSound;
    private final boolean mAutoPlay;
    private final String mLabelText;

    private AkVideoOption(Builder builder) {
        this.mSound = builder.sound;
        this.mAutoPlay = builder.autoPlay;
        this.mLabelText = builder.labelText;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Despite its name this returns a Builder, not an AkVideoOption. For example,
     * option.build().setSound(true).build() yields a copy with sound on and the other two values
     * kept.
     */
    public final Builder build() {
        return new Builder(this);
    }

    public final String getLabelText() {
        return this.mLabelText;
    }

    public final boolean isAutoPlay() {
        return this.mAutoPlay;
    }

    public final boolean isSound() {
        return this.mSound;
    }

    public static class Builder {
        private boolean sound;
        private boolean autoPlay;
        private String labelText;

        private Builder() {
            this.sound = false;
            this.autoPlay = true;
            this.labelText = "";
        }

        /**
         * The defaults set here are overwritten at once by the source option's three values.
         */
        private Builder(AkVideoOption akPlayVideoOption) {
            this.sound = false;
            this.autoPlay = true;
            this.labelText = "";
            this.sound = akPlayVideoOption.mSound;
            this.autoPlay = akPlayVideoOption.mAutoPlay;
            this.labelText = akPlayVideoOption.mLabelText;
        }

        public Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * A null label is stored as given and returned as is by getLabelText.
         */
        public Builder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        public AkVideoOption build() {
            return new AkVideoOption(this);
        }
    }
}
