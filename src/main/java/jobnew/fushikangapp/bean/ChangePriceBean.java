/*
 * Serializable price-change record of strings: id, price, slogan, details, presentation path and
 * url, franchisee offer and freight, all empty by default.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class ChangePriceBean implements Serializable {

    public String id = "";
    public String price = "";
    public String slogan = "";
    public String details = "";
    public String presentationPath = "";
    public String franchiseeOffer = "";
    public String freight = "";
    public String presentationUrl = "";
}
