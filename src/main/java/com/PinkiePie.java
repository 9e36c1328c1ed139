package com;

// The first commit put these calls where the ad loads and shows were (ads are removed, see com.dialog).
public class PinkiePie {
    public static void DianePie() {
    }

    public static void DianePieNull() {
    }
}
