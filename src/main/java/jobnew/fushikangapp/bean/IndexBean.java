/*
 * Aggregates the home page payload into five lists, one per section: news posts, franchisees,
 * picks, model series and popular brands. Each section is modelled by a nested Serializable type.
 * Model series nest a further list of keyword entries, so the data goes two levels deep there. All
 * string fields default to empty, while every list stays null until assigned.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页总数据
 */
public class IndexBean implements Serializable {
    public List<NewsBean> news;
    public List<BusinessBean> business;
    public List<RecommendsBean> recommends;
    public List<ModelsBean> models;
    public List<BrandsBean> brands;

    /**
     * 新增
     */
    public static class NewsBean implements Serializable {
        public String head_path = "";//头像路径
        public String nick_name = "";//昵称
        public String create_time = "";//发布时间
        public String aprice = "";//价格
        /**
         * Has no default, unlike the string fields, so it is null until filled.
         */
        public List<String> imgs;//图片地址集合
        public String details = "";//宣传语
        public String id = "";//商品ID
        public String distance = "";
    }

    /**
     * 加盟商
     */
    public static class BusinessBean implements Serializable {
        public String id = "";//加盟商ID
        public String name = "";//加盟商名称
        public String img_path = "";//图片路径
    }

    /**
     * 为你甄选
     */
    public static class RecommendsBean implements Serializable {
        public String imgUrl = "";//封面图
        public String id = "";//商品ID
        public String merName = "";//商品名字
        public String price = "";//价格
        public String commodityType = "";//1普通商品，2二手车
    }

    /**
     * 车型系列
     */
    public static class ModelsBean implements Serializable {
        public String id = "";
        public String title = "";//标题
        public String industryId = "";
        /**
         * Second level of the tree: each series carries its own list of keyword entries.
         */
        public List<KeyBean> list;
    }

    /**
     * 车型系列热搜关键字
     */
    public static class KeyBean implements Serializable {
        public String id = "";//ID
        public String name = "";//关键字
    }

    /**
     * 热门品牌
     */
    public static class BrandsBean implements Serializable {
        /**
         * Holds the series ids as one string rather than as a list.
         */
        public String bids = "";//车型系列ID
        public String id = "";//品牌tongId
        public String title = "";
        public String imgPath = "";//品牌路径
    }

}
