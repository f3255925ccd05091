// Stand-in for the library's result: the image that was written.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(String path) {
        image = path == null ? null : new TImage(path);
    }

    public TImage getImage() {
        return image;
    }

    /** the written image */
    public static class TImage {
        private final String originalPath;

        TImage(String originalPath) {
            this.originalPath = originalPath;
        }

        public String getOriginalPath() {
            return originalPath;
        }
    }
}
