// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog): the global dialog settings this app assigns.
package com.kongzue.dialog.v2;

/** Global settings the app sets; the app asks for the light theme, the only one here. */
public class DialogSettings {
    public static boolean use_blur = false;
    public static int style = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;
}
