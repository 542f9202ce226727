package com.jalviren.screen.prank.cracked.real.glass.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdList implements Serializable{

    // The setters keep nothing; the values are discarded.
    public void setTitle(String title) {


    }

    public void setAds(ArrayList<AdItem> ads) {

    }

    public void setHeader(String header) {

    }

    public void setFooter(String footer) {

    }

    /**
     * An instance holds no state at all.
     */
    public AdList() {
    }


}
