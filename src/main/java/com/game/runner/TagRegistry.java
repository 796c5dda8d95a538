package com.game.runner;

import java.util.HashSet;
import java.util.Set;

/** Holds the set of registered tag names and a shared instance. */
public final class TagRegistry {

    public static final Set tags = new HashSet<>();
    public static final TagRegistry INSTANCE;

    static {
        // The set already holds "sport" before INSTANCE is created.
        tags.add("sport");
        INSTANCE = new TagRegistry();
    }
}
