package com.ralvaza.IndovinaFilm;

/**
 * Marker interface shared by the app's screens and utilities; it declares no constants.
 */
public interface AppConstants {
}
