package com.cydebex.frame;

/**
 * Reads numbers from the server's text. A text that is no number gives -1, the "not set" value.
 */
public class PublicClass {
    public static int StringToInt(String Src) {
        try {
            return Integer.parseInt(Src.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static double StringToDouble(String Src) {
        try {
            return Double.parseDouble(Src.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
