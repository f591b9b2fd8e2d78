/*
 * Immutable splash video option that holds only whether sound is on. It is built through a builder
 * that starts with sound off.
 */
package com.qihoo.ak.info;

public class SplashVideoOption {
    private final boolean mSound;

    private SplashVideoOption(Builder builder) {
        this.mSound = builder.sound;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isSound() {
        return this.mSound;
    }

    public static class Builder {
        private boolean sound;

        private Builder() {
            this.sound = false;
        }

        /**
         * Copy constructor: the false default is replaced by the source option's sound value.
         */
        private Builder(SplashVideoOption akPlayVideoOption) {
            this.sound = false;
            this.sound = akPlayVideoOption.mSound;
        }

        public Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public SplashVideoOption build() {
            return new SplashVideoOption(this);
        }
    }
}
