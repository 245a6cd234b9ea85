package com.renvovan;

public final class R {
}
