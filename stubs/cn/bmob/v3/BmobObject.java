// Stands in for the Bmob backend SDK's BmobObject: the base of every table row.
package cn.bmob.v3;

import java.io.Serializable;

public class BmobObject implements Serializable {
    private String objectId;
    /**
     * No getCreatedAt here, unlike Bmob's BmobObject.
     */
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
