package com.mivorio.dev680484.app936003;

public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Index 0 the fit flags, 1 the height ratio, 2 the ancestor view's id, 3 the width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
