/*
 * Holds immutable video playback options, namely sound, autoplay and a label text, copied from a
 * Builder when build is called.
 */
package com.ak.torch.base.bean;

public class TorchVideoOption {
    private final boolean mSound;
    private final boolean mAutoPlay;
    private final String mLabelText;

    private TorchVideoOption(Builder builder) {
        this.mSound = builder.mSound;
        this.mAutoPlay = builder.mAutoPlay;
        this.mLabelText = builder.mLabelText;
    }

    public String getLabel() {
        return mLabelText;
    }

    public boolean getSound() {
        return mSound;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public static final class Builder {
        /**
         * Sound and autoplay default to off and the label to null, so build with no setters gives
         * a silent option without autoplay.
         */
        private boolean mSound = false;
        private boolean mAutoPlay = false;
        private String mLabelText;

        public final Builder setSound(boolean sound) {
            this.mSound = sound;
            return this;
        }

        public final Builder setAutoPlay(boolean autoPlay) {
            this.mAutoPlay = autoPlay;
            return this;
        }

        public final Builder setLabelText(String labelText) {
            this.mLabelText = labelText;
            return this;
        }

        /**
         * Each call makes a new option from the builder's current values, so one builder can
         * produce several options.
         */
        public final TorchVideoOption build() {
            return new TorchVideoOption(this);
        }
    }
}
