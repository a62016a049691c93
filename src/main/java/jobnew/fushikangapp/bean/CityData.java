/*
 * City row with id, province id, title and index letter; not Serializable.
 */
package jobnew.fushikangapp.bean;

public class CityData {

    public String Id = "";
    public String ProvinceId = "";
    public String Title = "";
    public String letter = "";

}
