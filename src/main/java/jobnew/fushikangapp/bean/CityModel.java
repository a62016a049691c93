/*
 * Plain, non-Serializable pair of a city name and its sort letter.
 */
package jobnew.fushikangapp.bean;

public class CityModel {

    /**
     * CityName : 深圳市
     * NameSort : S
     */

    public String CityName = "";
    public String NameSort = "";
}
