/*
 * Holds an album's name, cover image path and the photo items it contains.
 */
package com.ixletro.app;

import java.util.List;

final class AlbumInfo {
    String coverPath;

    List<ImageItem> photos;

    String name;
}
