package com.pelvatix.viewdini;

public final class R {
}
