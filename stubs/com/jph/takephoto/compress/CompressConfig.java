// Stand-in for the library's compression settings: max width, height (px) and file size (bytes); 0 = none.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

public class CompressConfig {

    public int maxWidth;
    public int maxHeight;
    public int maxSize;

    public static CompressConfig ofLuban(LubanOptions o) {
        CompressConfig c = new CompressConfig();
        c.maxWidth = o.maxWidth;
        c.maxHeight = o.maxHeight;
        c.maxSize = o.maxSize;
        return c;
    }

    /** keep an uncompressed copy too: the stand-in writes one file only */
    public CompressConfig enableReserveRaw(boolean reserve) {
        return this;
    }

    public static class Builder extends CompressConfig {

        public Builder setMaxSize(int size) {
            maxSize = size;
            return this;
        }

        /** the longer side at most px */
        public Builder setMaxPixel(int px) {
            maxWidth = px;
            maxHeight = px;
            return this;
        }

        public Builder enableReserveRaw(boolean reserve) {
            return this;
        }

        public CompressConfig create() {
            return this;
        }
    }
}
