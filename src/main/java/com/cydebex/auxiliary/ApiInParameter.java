/*
 * Base class of request-side hooks for editing, lookup, login, upload and image choice,
 * compression and cropping. None of the methods is abstract and each is empty, so a subclass
 * overrides only the hooks it needs and any other call does nothing.
 */
package com.cydebex.auxiliary;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;

public abstract class ApiInParameter {
    public void OutParamsEditInfo(String Keyword,HttpParams msg)
    {

    }
    public void GetInfo(String Keyword,int ID)
    {

    }
    public void Login(String UserName,String Password)
    {

    }

    public void UploadImage(File ImageFile)
    {

    }
    public void ImagesChoiceHandle(TResult result)
    {

    }
    /**
     * Two overloads take either a whole TResult or a bare TImage list together with the same
     * CompressConfig.
     */
    public void ImagesListCompress(TResult result,CompressConfig config)
    {

    }
    public void ImagesListCompress(ArrayList<TImage> list,CompressConfig config)
    {

    }
    public void ImagesListCut(TResult result, CropOptions CropOptions)
    {

    }

}
