package com.adjust.sdk;

/** Stand-in for Adjust's log levels (see Adjust). */
public enum LogLevel {
    /**
     * Only VERBOSE exists here; the real enum has more levels.
     */
    VERBOSE
}
