// Stand-in for the CSII "PowerEnter" bank PIN keyboard SDK (a host SDK no registry serves):
// the settings a PEEditText is initialised with.
package com.csii.powerenter;

public class PEEditTextAttrSet {
    public String name;
    public int textColor;
    public int softkbdType;
    public int encryptType;
    public int maxLength;
    public int minLength;
    public boolean kbdVibrator;
    public boolean kbdRandom;
    public boolean whenMaxCloseKbd;
    public boolean inScrollView;
}
