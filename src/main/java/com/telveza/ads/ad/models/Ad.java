package com.telveza.ads.ad.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the mediation's list: the network that serves it and that network's keys.
 */
public class Ad implements Serializable {
    private final String name;
    private final List<String> keys;

    public Ad(String name, List<String> keys) {
        this.name = name;
        // Copied, so later changes to the caller's list don't reach this entry; a null list throws
        // here.
        this.keys = new ArrayList<String>(keys);
    }

    public String getName() {
        return name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    @Override
    public String toString() {
        // Prints the name, then the list, e.g. startapp[dev-1].
        return name + keys;
    }
}
