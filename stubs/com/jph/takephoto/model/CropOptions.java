// Stand-in for the library's crop options: the aspect ratio aspectX:aspectY to crop to (0 = no crop).
package com.jph.takephoto.model;

public class CropOptions {

    public int aspectX;
    public int aspectY;

    public static class Builder extends CropOptions {

        public Builder setAspectX(int x) {
            aspectX = x;
            return this;
        }

        public Builder setAspectY(int y) {
            aspectY = y;
            return this;
        }

        /** crop in-process, not with another app: this stand-in always does */
        public Builder setWithOwnCrop(boolean own) {
            return this;
        }

        public CropOptions create() {
            return this;
        }
    }
}
