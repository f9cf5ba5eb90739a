package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * Reply of a qualification picture upload (ShopManager.companyUpload): the server's name for the
 * stored file, which the entry form later sends back in its picture lists.
 */
public class CompanyUploadPicBack extends Entity implements Entity.Builder<CompanyUploadPicBack> {
    private static CompanyUploadPicBack info;
    public String fileName;

    public static Builder<CompanyUploadPicBack> getInfo() {
        if (info == null) {
            info = new CompanyUploadPicBack();
        }
        return info;
    }

    @Override
    public CompanyUploadPicBack create(JSONObject jsonObject) {
        CompanyUploadPicBack back = new CompanyUploadPicBack();
        back.fileName = jsonObject.optString("fileName");
        return back;
    }
}
