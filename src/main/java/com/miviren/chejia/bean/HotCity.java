/*
 * Serializable city entry that exposes only its title; nothing here assigns it.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 热门城市
 */
public class HotCity implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
}
