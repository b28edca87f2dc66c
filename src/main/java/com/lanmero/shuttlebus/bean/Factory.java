/*
 * Serializable bean with a factory's id, name and location text, each with a getter and setter.
 */
package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * The factory that a nearby-stations answer belongs to.
 */
public class Factory implements Serializable {
    /**
     * An int, so it reads 0 when the answer leaves it out.
     */
    private int id;
    private String name;
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
