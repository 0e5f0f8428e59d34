package com.cydebex.auxiliary;

/**
 * Two-branch callback: Yes or No is called. Passed to UserLoginDialog.
 */
public interface voidEvoid {
    public void Yes();
    public void No();
}
