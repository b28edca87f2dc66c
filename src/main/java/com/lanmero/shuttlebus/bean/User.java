package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * Profile of the logged-in employee. jobType "0" or "1" picks the shift set (BusUtils.isDriver /
 * isConductor); gender 0 is female; image is a URL or a file name on the backend.
 */
public class User implements Serializable {
    private String name;
    private String jobNumber;
    private int gender;
    private String image;
    private String jobType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public int getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
}
