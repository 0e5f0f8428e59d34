/*
 * Factory interface that supplies an ApiOutUi when asked.
 */
package com.cydebex.auxiliary;

public interface GetApiOutUi {
    public ApiOutUi NewApiOutUi();
}
