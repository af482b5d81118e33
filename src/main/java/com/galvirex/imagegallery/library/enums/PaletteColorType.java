/*
 * One value per swatch kind of the support library's Palette, vibrant kinds first.
 */
package com.galvirex.imagegallery.library.enums;

/**
 * The palette swatch that a full-screen image's background is taken from first.
 */
public enum PaletteColorType {
    VIBRANT,
    LIGHT_VIBRANT,
    DARK_VIBRANT,
    MUTED,
    LIGHT_MUTED,
    DARK_MUTED
}
