/*
 * Groups a Factory, a list of stations and one chosen Stations entry, each set on its own. Nothing
 * ties the chosen entry to the list.
 */
package com.lanmero.shuttlebus.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QueryStationBean implements Serializable {
    private Factory factory;
    private List<Stations> stations;
    @Expose(deserialize = false,serialize = false)
    private Stations choosedStation;

    public Factory getFactory() {
        return factory;
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }

    public List<Stations> getStations() {
        return stations;
    }

    public void setStations(List<Stations> stations) {
        this.stations = stations;
    }

    public Stations getChoosedStation() {
        return choosedStation;
    }

    public void setChoosedStation(Stations choosedStation) {
        this.choosedStation = choosedStation;
    }
}
