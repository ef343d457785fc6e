/*
 * Declares a class that has no fields or methods.
 */
package com.quavazo.util.jjh;

public class ConfigSharedPreference {
}
