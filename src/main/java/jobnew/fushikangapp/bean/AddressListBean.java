/*
 * Serializable wrapper whose result list of address entries stays null until assigned.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListBean implements Serializable {

    public ArrayList<ShouHuoAddressListChildBean> result;
}
