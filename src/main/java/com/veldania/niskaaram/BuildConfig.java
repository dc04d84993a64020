package com.veldania.niskaaram;

public final class BuildConfig {
}
