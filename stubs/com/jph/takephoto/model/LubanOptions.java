// Stand-in for the library's Luban compression options: max width/height (px) and max size (bytes).
package com.jph.takephoto.model;

public class LubanOptions {

    public int maxWidth;
    public int maxHeight;
    public int maxSize;

    public static class Builder extends LubanOptions {

        public Builder setMaxWidth(int w) {
            maxWidth = w;
            return this;
        }

        public Builder setMaxHeight(int h) {
            maxHeight = h;
            return this;
        }

        public Builder setMaxSize(int size) {
            maxSize = size;
            return this;
        }

        public LubanOptions create() {
            return this;
        }
    }
}
