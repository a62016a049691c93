/*
 * Serializable option row with id, title, several boolean flags and two int counters, temp1 and
 * temp2, all starting false or zero.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class BrandParameterBeanBean implements Serializable{

	 public String id = "";
	    public String title = "";
	    public boolean isClick = false;
	    public boolean istitle = false;
	    public boolean isnull = false,isbrandId = false;
	    public boolean ischeckbox = false;
	    public int temp1 = 0,temp2 = 0;
}
