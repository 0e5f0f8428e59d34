/*
 * Result sink through which request outcomes reach the UI. Every method is an empty default, so
 * callers subclass it anonymously and override only the outputs they expect, as
 * BaseTakePhotoActivity does with OutUserList.
 */
package com.cydebex.auxiliary;

import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.GoodsSimpleInfo;
import com.cydebex.entity.ImageInfo;
import com.cydebex.entity.UserInfo;
import com.cydebex.entity.UserItem;
import com.cydebex.entity.UserLoginInfo;
import com.cydebex.entity.UserSimpleInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ApiOutUi {
    public void OutUserLoginInfo(UserLoginInfo msg)
    {

    }
    public void OutUserInfo(UserInfo msg)
    {

    }
    public void OutGoodsInfo(GoodsInfo InfoMsg)
    {

    }
    public void OutGoodsList(ArrayList<GoodsSimpleInfo> msg)
    {

    }
    public void OutUserList(ArrayList<UserSimpleInfo> msg)
    {

    }
    public void OutGoodsImageList(ArrayList<ImageInfo> msg)
    {

    }
    public void OutLoginIsLogined(boolean IsLogined)
    {

    }
    /**
     * Receives three lists in first, second and third level order, as built by
     * GetAllUserSimpleInfoList.
     */
    public void OutAllSubUserList(List<List<UserItem>> AllUser)
    {

    }
    public void RunNext()
    {

    }
}
