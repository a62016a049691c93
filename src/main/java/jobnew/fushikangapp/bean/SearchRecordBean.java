/*
 * Wraps a single search history entry as one string.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 搜索记录Bean
 */

public class SearchRecordBean implements Serializable {
    public String content = "";
}
