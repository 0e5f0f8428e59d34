/*
 * Two-branch callback; MyUserLoginThis hands it to UserLoginDialog.
 */
package com.cydebex.auxiliary;

public interface YesOrNo {
    public void Yes();
    public void No();
}
