// Stand-in for the Baidu map SDK (2.x): a point of interest tapped on the map (the stand-in map
// has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
