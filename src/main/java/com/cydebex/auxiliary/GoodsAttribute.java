/*
 * Callback returning chosen filter parameters, which BaseTakePhotoActivity passes to
 * Get_GoodsList.
 */
package com.cydebex.auxiliary;

import com.lzy.okgo.model.HttpParams;

public interface GoodsAttribute {
    public void OutOption(HttpParams Params);
}
