package com.galbevel.high.bean;

import java.io.Serializable;

/**
 * Holds two public, unchecked color strings that stay null until assigned.
 */
public class CourseTitleBgBean implements Serializable {
    public String endColor;
    public String startColor;

}
