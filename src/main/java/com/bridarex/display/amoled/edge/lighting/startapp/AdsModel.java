/*
 * Plain data holder with three public string fields and matching getters. Each field stays null
 * until it is filled.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

/**
 * One promoted app of the Firebase node data_mbcp. The Firebase stand-in fills the public fields
 * by name, so the field names must stay.
 */
public class AdsModel {
    public String name;
    public String imgurl;
    public String playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
