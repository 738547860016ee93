package com.solnoro.moonpetal.growth;

public final class R {
    private R() {}
}
