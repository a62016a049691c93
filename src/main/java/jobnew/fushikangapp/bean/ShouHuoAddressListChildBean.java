package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class ShouHuoAddressListChildBean implements Serializable {
    public String id;//地址id
    public String name;//	名字
    public String appPhone;//电话号码
    public String pcPhone;//固定电话
    /**
     * The field name says zipcode, but the code is "1" for the default address and "2" otherwise.
     */
    public String zipcode;//	是否选择默认，1:是 2:否
    public String defaultPath = "";//"省 市 区";
    public String detailedPath = "";//详细信息
    public String provincialCity = "";//省市区的ID
}
