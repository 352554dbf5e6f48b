/*
 * Mutable holder for the results of one scan, tied to the engine that made it: level, code,
 * status, flags, an attempt count, label, path, messages and two result lists. Every access goes
 * through static getters and setters that take the instance as their first argument, and each
 * setter returns the value it stored. A new state has level and code -1, attempts, status and
 * flags 0, and null in every object field, so readers must check the lists and strings for null.
 */
package net.melvivio.d3o.core;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class ScanState {
    public final BEngineHelper engine;
    private int attempts;
    /**
     * Stays -1 until set; the crash handlers store 11 or 9 here.
     */
    private int level;
    private int code;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up here.
     */
    private ArrayList<ScanResult> scanResults;
    private ArrayList<RootingResult> rootingResults;
    /**
     * Starts at 0; the crash handlers store -1.
     */
    private int status;
    private int flags;
    private String label;
    private String path;
    private ArrayList<String> messages;

    public ScanState(BEngineHelper engine)
    {
        this.engine = engine;
        this.attempts = 0;
        this.level = -1;
        this.code = -1;
        this.scanResults = null;
        this.rootingResults = null;
        this.status = 0;
        this.flags = 0;
        this.label = null;
        this.path = null;
        this.messages = null;
    }

    public static int getFlags(ScanState state) {
        return state.flags;
    }

    /**
     * Assigns and returns the new value, as every setter here does, so a call can sit inside an
     * expression.
     */
    public static int setStatus(ScanState state, int status) {
        return state.status = status;
    }

    public static ArrayList<RootingResult> getRootingResults(ScanState state) {
        return state.rootingResults;
    }

    public static ArrayList<String> setMessages(ScanState state, ArrayList<String> messages) {
        return state.messages = messages;
    }

    public static int getCode(ScanState state) {
        return state.code;
    }

    public static int setLevel(ScanState state, int level) {
        return state.level = level;
    }

    public static int getStatus(ScanState state) {
        return state.status;
    }

    public static int setCode(ScanState state, int code) {
        return state.code = code;
    }

    public static String getPath(ScanState state) {
        return state.path;
    }

    public static String setPath(ScanState state, String path) {
        return state.path = path;
    }

    public static ArrayList<ScanResult> getScanResults(ScanState state) {
        return state.scanResults;
    }

    public static ArrayList<RootingResult> setRootingResults(ScanState state, ArrayList<RootingResult> rootingResults) {
        return state.rootingResults = rootingResults;
    }

    public static int getAttempts(ScanState state) {
        return state.attempts;
    }

    public static int setFlags(ScanState state, int flags) {
        return state.flags = flags;
    }

    public static String getLabel(ScanState state) {
        return state.label;
    }

    public static String setLabel(ScanState state, String label) {
        return state.label = label;
    }

    public static ArrayList<String> getMessages(ScanState state) {
        return state.messages;
    }

    public static ArrayList<ScanResult> setScanResults(ScanState state, ArrayList<ScanResult> scanResults) {
        return state.scanResults = scanResults;
    }

    public static int getLevel(ScanState state) {
        return state.level;
    }

    public static int setAttempts(ScanState state, int attempts) {
        return state.attempts = attempts;
    }
}
