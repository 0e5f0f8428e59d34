// Stand-in for the TakePhoto library's CompressConfig: the most bytes a compressed picture may take.
package com.jph.takephoto.compress;

public class CompressConfig {
    private final int maxSize;

    public CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
