package com.pelvatix.viewdini.ui;

//marker class
public interface Marker {
}
