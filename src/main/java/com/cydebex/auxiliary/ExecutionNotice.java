/*
 * Single-method callback that receives a list of strings.
 */
package com.cydebex.auxiliary;

import java.util.ArrayList;

public interface ExecutionNotice {
    public void SendList(ArrayList<String> list);
}
