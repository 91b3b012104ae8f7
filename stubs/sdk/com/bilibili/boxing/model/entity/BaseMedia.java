/* Stand-in for Boxing's BaseMedia (bilibili Boxing is not obtainable): one picked media file,
 * known by its absolute path. */
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/**
 * Concrete and Serializable here. The real BaseMedia is abstract, with image and video subclasses,
 * and is Parcelable.
 */
public class BaseMedia implements Serializable {

    private final String path;

    public BaseMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
