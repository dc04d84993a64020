/*
 * Holds the app's shared constants; its ACTION interface declares no members.
 */
package com.veldania.niskaaram;

public class Constants {

    public interface ACTION {
    }
}
