/*
 * Holds UI label strings, each built on the shared pre prefix.
 */
package model;

public class SOMLanguage {

    public static final String pre = "";

    public static final String UIBtnSmile = pre + "SMILE";
}
