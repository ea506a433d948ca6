package com.amap.api.maps.model;

/**
 * Stand-in for AMap's style of the user's own position on a map (the map renderer isn't rebuilt):
 * the icon and the accuracy circle's colours and stroke, kept as set.
 */
public class MyLocationStyle {
    public BitmapDescriptor icon;
    public int strokeColor;
    public float strokeWidth;
    public int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
